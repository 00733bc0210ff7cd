/*
 * Signs in to a Google account by posting the username and password as a form. On success it
 * stores the returned Auth token with AccountManager. Failures raise ActionException, with a
 * message chosen from the server's Error value or from the HTTP status.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Performs a POST request for Google Accounts ClientLogin
 */
final public class GoogleLoginRequest extends HttpAction {    
	public GoogleLoginRequest(String username, String password) {
		// A username without "@" gets "@gmail.com" appended. Both fields are URL-encoded into the
		// form body.
		super(new FormPostRequest("https://www.google.com/accounts/ClientLogin",
								  ("service=cl&source=Gcal-sampleapp&accountType=HOSTED_OR_GOOGLE&Email=" + HttpRequest.urlEncode((username.indexOf("@") >= 0) ? username : (username + "@gmail.com")) + "&Passwd=" + HttpRequest.urlEncode(password))
				.getBytes()));
	}

	/**
	 * Runs the parent's handling first. A null body, a 403 or any status other than 200 ends in an
	 * ActionException, and only a 200 that carries an Auth line stores a token.
	 */
	protected final void handleResponse() throws ActionException {
		super.handleResponse();
		if (request.responseBody != null) {
			String tokenString = new String(request.responseBody, 0, request.responseBody.length);
			if (request.responseCode == 403) {
				Hashtable tokens = parseTokens(tokenString);
				String errorString = (String) tokens.get("Error");
				throw new ActionException(
						errorString == null ? "Null error code"
							: errorString.compareTo("BadAuthentication") == 0 ?
								"Wrong username/password"
								: errorString.compareTo("NotVerified") == 0 ?
									"Account email not verified"
									: errorString.compareTo("TermsNotAgreed") == 0 ?
										"Google terms not yet agreed"
										: errorString.compareTo("CaptchaRequired") == 0 ?
											"Captcha required"
											: errorString.compareTo("Unknown") == 0 ?
												"Unknown or unspecified error"
												: errorString.compareTo("AccountDeleted") == 0 ?
													"This account has been deleted"
													: errorString.compareTo("AccountDisabled") == 0 ?
														"This account has been disabled"
														: errorString.compareTo("ServiceDisabled") == 0 ?
															"Access to Google Calendar disabled for this account"
															: errorString.compareTo("ServiceUnavailable") == 0 ?
																"Google Calendar service unavailable, try later"
																: "Unidentified error: " + errorString);
			}

			if (request.responseCode == 200) {
				// The token is the text after "Auth=" up to the next newline or the end of the
				// body, trimmed.
				int idx = tokenString.indexOf("Auth=");
				if (idx >= 0) {
					int sIdx = tokenString.indexOf('\n', idx);
					String token;
					if (sIdx == -1) {
						token = tokenString.substring(idx + "Auth=".length());
					} else {
						token = tokenString.substring(idx + "Auth=".length(), sIdx);
					}
					AccountManager.getInstance().setAuthToken(token.trim());
				} else {
					throw new ActionException("No authentication token found ("
											  + tokenString.length() + ")");
				}
			} else {
				throw new ActionException("Login exception ("
										  + request.responseCode + ", "
										  + request.responseMessage
										  + ")");
			}
		} else {
			throw new ActionException("Invalid server response ("
									  + request.responseCode
									  + ", " + request.responseMessage + ")");
		}
	}

	/**
	 * Splits the body into lines and each line at its first "=". Lines with no "=", or that start
	 * with one, are skipped, and a repeated key keeps its last value.
	 */
	private static Hashtable parseTokens(String body) {
		Hashtable map = new Hashtable();
		String[] tokens = XmlNode.split(body, "\n", 0);
		for (int i = 0; i < tokens.length; i++) {
			int p;
			if ((p = tokens[i].indexOf("=")) > 0) {
				map.put(tokens[i].substring(0, p).trim(), tokens[i]
						.substring(p + 1).trim());
			}
		}
		return map;
	}
}
