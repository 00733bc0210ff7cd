package unnamed;

import javax.microedition.io.HttpConnection;

public final class AuthenticatedRequest extends HttpRequest {

    public String authToken = null;

    public AuthenticatedRequest(String url, String token) {
        super(url);
        authToken = token;
    }

    public final void prepareConnection(HttpConnection connection) throws Exception {
        super.prepareConnection(connection);
        // String concatenation turns a null token into the text "null".
        connection.setRequestProperty("Authorization", "GoogleLogin auth=" + authToken);
    }

    // Follows redirects until no further location is reported
    public final byte[] execute() throws Exception {
        responseBody = super.execute();
        while (location != null) {
            url = location;
            // Cleared before each repeat, so the loop ends once a response reports no location.
            location = null;
            responseBody = super.execute();
        }
        return responseBody;
    }
}
