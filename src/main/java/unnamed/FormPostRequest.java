/*
 * A POST request that only adds a Content-type header, marking the body as URL-encoded form data,
 * in the configure hook it overrides.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.HttpConnection;

final class FormPostRequest extends PostRequest {
    FormPostRequest(String url, byte[] body) {
        super(url, body);
    }

    protected final void configure(HttpConnection conn) throws IOException {
        conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
    }
}
