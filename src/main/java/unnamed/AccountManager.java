package unnamed;

/**
 * Lazily created singleton holding the account and its auth token; the account is persisted under
 * the user_account key.
 */
public final class AccountManager {
   private String accountName = null;
   private String accountEmail = null;
   public boolean enabled = false;
   private String authToken = null;
   private static AccountManager instance = null;

   AccountManager() {
   }

   public static AccountManager getInstance() {
      if(instance == null) {
         instance = new AccountManager();
      }

      return instance;
   }

   public final void setAccount( final String email, final String password ) {
      this.accountName = email;
      this.accountEmail = password;
   }

   public final void setEnabled( final boolean on ) throws Exception {
      this.enabled = on;
      // Writes only when both email and password are set. Disabling keeps the email but stores an
      // empty password and flag 0.
      if(this.accountName != null && this.accountEmail != null) {
         RecordStoreUtil.writeRecords("user_account", new String[][]{new String[]{this.accountName, on?this.accountEmail:"", on?"1":"0"}});
      }

   }

   public final boolean isDifferentAccount( final String email ) {
      if(this.accountName != null && this.accountName.compareTo(email) == 0) {
         return false;
      } else {
         return true;
      }
   }

   public final boolean loadAccount() {
      final String[][] records;
      // Only the first record is read.
      if((records = RecordStoreUtil.readRecords("user_account")).length > 0) {
         this.accountName = records[0][0];
         this.accountEmail = records[0][1];
         // A record with only two columns counts as enabled; otherwise the third column must be
         // exactly 1.
         this.enabled = records[0].length == 2 || records[0][2].compareTo("1") == 0;
         return true;
      } else {
         return false;
      }
   }

   public final String getAccountName() {
      // When disabled or unset, the placeholder @gmail.com is returned instead of null.
      return this.enabled && this.accountName != null?this.accountName:"@gmail.com";
   }

   public final String getAccountEmail() {
      return this.enabled && this.accountEmail != null?this.accountEmail:"";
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
