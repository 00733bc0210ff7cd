package unnamed;

import javax.microedition.io.HttpConnection;

public final class AuthenticatedRequest extends HttpRequest {

    public String authToken = null;
    private String host = null;

    public AuthenticatedRequest(String url, String token) {
        super(url);
        authToken = token;
    }

    public final void prepareConnection(HttpConnection connection) throws Exception {
        super.prepareConnection(connection);
        // String concatenation turns a null token into the text "null". The header goes only to the
        // host of the first request, not to another host that a redirect names.
        if (host == null) {
            host = connection.getHost();
        }
        if (host.equalsIgnoreCase(connection.getHost())) {
            connection.setRequestProperty("Authorization", "GoogleLogin auth=" + authToken);
        }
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
