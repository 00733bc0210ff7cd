/*
 * Sends one text message to a number when this background action executes. It opens a message
 * connection, builds a text message addressed to the number, sets the text and sends it. The
 * connection is closed whether or not sending failed.
 */
package unnamed;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsRequest extends BackgroundAction {

	public String address = null;
	public String text = null;

	public SmsRequest(String number, String smsText) {
		address = number;
		text = smsText;
	}

	public final void execute() throws Exception {
		MessageConnection messageConnection = null;
		// Keeps the failure so that the connection is closed in finally before the failure is
		// rethrown.
		Exception content = null;

		try {
			//create connection
			messageConnection = (MessageConnection) Connector.open("sms://:0");

			//create message
			TextMessage message = (TextMessage) messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);
			StringBuffer addressBuffer = new StringBuffer();
			addressBuffer.append(address);
			addressBuffer.append(":0");
			((Message) message).setAddress("sms://" + addressBuffer.toString());
			message.setPayloadText(text);

			messageConnection.send(message);
		} catch (Exception e) {
			content = e;
		} finally {
			if (messageConnection != null) {
				//cleanup
				((Connection) messageConnection).close();
			}
		}

		if (content != null) {
			throw content;
		}
	}
}
