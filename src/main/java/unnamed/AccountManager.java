/*
 * Keeps one shared set of sign-in details: an email, a password, a remember flag and an auth
 * token. loadAccount fills the fields from the "user_account" record store. setAccount changes
 * them in memory only, and setRememberLogin writes them back as one email, password and flag row.
 * getEmail and getPassword give the stored values only while rememberLogin is true, and the token
 * given to setAuthToken goes into every request object this class creates.
 */
package unnamed;

public final class AccountManager {
   private String email = null;
   private String password = null;
   public boolean rememberLogin = false;
   private String authToken = null;
   private static AccountManager instance = null;

   AccountManager() {
   }

   /**
    * Created lazily on the first call; later calls return the same object.
    */
   public static AccountManager getInstance() {
      if(instance == null) {
         instance = new AccountManager();
      }

      return instance;
   }

   public final void setAccount( final String email, final String password ) {
      this.email = email;
      this.password = password;
   }

   public final void setRememberLogin( final boolean on ) throws Exception {
      this.rememberLogin = on;
      // Writes only when both email and password are set. Disabling keeps the email but stores an
      // empty password and flag 0.
      if(this.email != null && this.password != null) {
         RecordStoreUtil.writeRecords("user_account", new String[][]{new String[]{this.email, on?this.password:"", on?"1":"0"}});
      }

   }

   public final boolean isDifferentAccount( final String email ) {
      if(this.email != null && this.email.compareTo(email) == 0) {
         return false;
      } else {
         return true;
      }
   }

   public final boolean loadAccount() {
      final String[][] records;
      if((records = RecordStoreUtil.readRecords("user_account")).length > 0) {
         this.email = records[0][0];
         this.password = records[0][1];
         // A row with only email and password counts as remembered; otherwise the third field must
         // be exactly "1".
         this.rememberLogin = records[0].length == 2 || records[0][2].compareTo("1") == 0;
         return true;
      } else {
         return false;
      }
   }

   public final String getEmail() {
      // With rememberLogin false or no stored email, a fixed default string is returned instead.
      return this.rememberLogin && this.email != null?this.email:"@gmail.com";
   }

   public final String getPassword() {
      return this.rememberLogin && this.password != null?this.password:"";
   }

   public final void setAuthToken( final String token ) {
      this.authToken = token;
   }

   public final AuthenticatedConnection createRequest( final String url ) {
      return new AuthenticatedConnection(url, this.authToken);
   }

   public final AuthenticatedUploadRequest createUploadRequest( final String url, final byte[] body ) {
      return new AuthenticatedUploadRequest(url, this.authToken, body);
   }
}
