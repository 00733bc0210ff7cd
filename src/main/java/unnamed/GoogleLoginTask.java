/*
 * Logs in by posting form-encoded credentials to Google's ClientLogin endpoint. On success it
 * stores the returned Auth token in UserAccount; each failure sets errorMessage and throws.
 */
package unnamed;

import javax.microedition.io.HttpConnection;

public final class GoogleLoginTask extends DataRequestTask {
	public String errorMessage;

	public GoogleLoginTask(final String username, final String password) {
		super(new PostRequest("https://www.google.com/accounts/ClientLogin", buildLoginBody(username, password)) {
			public final void prepareConnection(final HttpConnection connection) throws Exception {
				connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			}
		});
		errorMessage = null;
	}

	private static byte[] buildLoginBody(String username, final String password) {
		if (username.indexOf("@") < 0) {
			username += "@gmail.com";
		}
		return ("service=cl&source=Gcal-example&accountType=HOSTED_OR_GOOGLE&Email=" + UrlEncoder.encode(username) + "&Passwd=" + UrlEncoder.encode(password)).getBytes();
	}

	public final void execute() throws Exception {
		try {
			super.execute();
		}
		catch (Exception e) {
			errorMessage = "Error while connecting to Google";
			throw e;
		}
		final String s = new String(response, 0, response.length);
		// The token is the rest of the reply after Auth=, trimmed; a marker that is missing or at
		// index 0 counts as wrong credentials.
		final int i = s.indexOf("Auth=");
		if (i > 0) {
			final String token = s.substring(i + 5);
			UserAccount.getInstance().setToken(token.trim());
			return;
		}
		errorMessage = "Wrong username/password";
		throw new Exception("Wrong username/password");
	}

}
