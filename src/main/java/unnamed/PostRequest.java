package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * HTTP request that uses the POST method and writes a fixed byte array, set at construction, as
 * its body.
 */
public class PostRequest extends HttpRequest {
    private byte[] requestBody = null;

    public PostRequest(String url, byte[] body) {
        super(url);
        method = "POST";
        requestBody = body;
    }

    public final void writeBody(OutputStream os) throws IOException {
        os.write(requestBody);
    }
}
