/*
 * Text input box whose submitted text is posted as a comment on the owner screen's event. onSubmit
 * wraps the text in an Atom entry with a message category and the account's email as author. It
 * uploads the entry to the event's commentsUrl through an authenticated request run by HttpAction,
 * and a CommentSendCallback reports the result.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import com.evdavia.pgt.core.InputBox;

import org.kxml2.io.KXmlSerializer;

final class CommentSender extends InputBox {
   final EventDetailScreen owner;

   CommentSender( final EventDetailScreen owner, final String title, final String initialValue, final int maxSize, final int cursorPos ) {
      super(title, initialValue, 512, 0);
      this.owner = owner;
   }

   public final void onSubmit( final String value ) {
      Comment comment;
      (comment = new Comment()).text = value;
      this.owner.showStatus("Sending comment");

      try {
         AccountManager account = AccountManager.getInstance();
         // Comments are posted to the event's comments feed URL.
         String url = this.owner.event.commentsUrl;
         Comment entry = comment;
         String encoding = System.getProperty("microedition.encoding");
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         KXmlSerializer writer;
         (writer = new KXmlSerializer()).setOutput(stream, encoding);
         // The serializer writes only the content element, so the comment text gets XML escaping;
         // the rest of the entry is joined as plain strings.
         writer.startTag(null, "content");
         writer.attribute(null, "type", "text");
         writer.text(entry.text);
         writer.endTag(null, "content");
         writer.flush();
         byte[] contentBytes = stream.toByteArray();
         String content = new String(contentBytes, 0, contentBytes.length);
         // The declaration names the device encoding, but getBytes with no argument uses the
         // platform default charset.
         byte[] body = (new StringBuffer("<?xml version='1.0' encoding='")).append(encoding).append("'?><entry xmlns='http://www.w3.org/2005/Atom'>").append("<category scheme='http://schemas.google.com/g/2005#kind' term='http://schemas.google.com/g/2005#message'/>").append(content).append("<author><email>").append(AccountManager.getInstance().getEmail()).append("</email></author>").append("</entry>").toString().getBytes();
         HttpAction response;
         (response = new HttpAction(account.createUploadRequest(url, body))).setListener(new CommentSendCallback(this));
         response.start();
      } catch (Exception e) {
         e.printStackTrace();
         this.owner.showError("There was an error while saving comment");
      }
   }
}
