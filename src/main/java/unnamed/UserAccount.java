/*
 * Keeps one lazily created account holding credentials, a remember flag and the auth token.
 * Credentials persist as one record in "user_account", and each request built here carries the
 * current token.
 */
package unnamed;

public final class UserAccount {
	public String username = null, password = null;
	public boolean rememberMe = false;
	
	public String token = null;
	
	public static UserAccount instance = null;
	
	public static UserAccount getInstance() {
		if(instance == null)
			instance = new UserAccount();
		return instance;
	}
	
	public final void setCredentials(String u, String p) {
		username = u;
		password = p;
	}
	
	public final void saveAccount(boolean remember) throws Exception {
		rememberMe = remember;
		if(username != null && password != null) {
			 // The password is stored only when remembered; otherwise an empty string takes its
			 // place. If either credential is null nothing is written, though rememberMe still
			 // changes.
			 RecordStoreUtil.writeRecords("user_account", new String[][]{{username, (rememberMe ? password : ""), (rememberMe ? "1" : "0")}});
		}
	}
	
	public final boolean isOtherUser(String u) {
		if(username == null || username.compareTo(u) != 0)
			return true;
		return false;
	}
	
	public final boolean loadAccount() throws Exception {
		String[][] data = RecordStoreUtil.readRecords("user_account");
		if(data.length > 0) {
			username = data[0][0];
			password = data[0][1];
			// A two-field record counts as remembered. With no records this returns false and
			// leaves the fields unchanged.
			rememberMe = (data[0].length == 2 || data[0][2].compareTo("1") == 0);
		
			return true;
		}
		return false;
	}
	
	/**
	 * When not remembered, this returns a fixed default string, and getPassword returns an empty
	 * one.
	 */
	public final String getUsername() {
		if(rememberMe && username != null)
			return username;
		return "@gmail.com";
	}
	
	public final String getPassword() {
		if(rememberMe && password != null)
			return password;
		return "";
	}
	
	public final void setToken(String t) {
		(new StringBuffer()).append("TOKEN *").append(t).append("*").toString();
		token = t;
	}
	
	public final AuthenticatedRequest newRequest(String url) {
		return new AuthenticatedRequest(url, token);
	}
	
	public final AtomRequest newPost(String url, byte[] body) {
		return new AtomRequest(url, token, body);
	}
}
