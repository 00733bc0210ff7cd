package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.HttpConnection;

public final class AuthenticatedConnection extends HttpRequest {
   private String authToken = null;
   private String host = null;

   public AuthenticatedConnection(String url, String authToken) {
      super(url);
      this.authToken = authToken;
   }

   protected final void configure(HttpConnection connection) throws IOException {
      super.configure(connection);
      // This header goes with every send to the host of the first one, redirects there included,
      // and never to another host that a redirect names.
      if(this.host == null) {
         this.host = connection.getHost();
      }

      if(this.host.equalsIgnoreCase(connection.getHost())) {
         connection.setRequestProperty("Authorization", (new StringBuffer("GoogleLogin auth=")).append(this.authToken).toString());
      }
   }

   public final byte[] send() {
      this.responseBody = super.send();
      Vector followed = new Vector();

      // redirectLocation is cleared before each retry, so a response without a new location ends
      // the loop, as does a location already followed.
      while(isRedirect(this.responseCode) && this.redirectLocation != null && !followed.contains(this.redirectLocation)) {
         followed.addElement(this.url);
         this.url = this.redirectLocation;
         this.redirectLocation = null;
         this.responseBody = super.send();
      }

      return this.responseBody;
   }
}
