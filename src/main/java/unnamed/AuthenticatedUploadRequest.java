package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.HttpConnection;

public final class AuthenticatedUploadRequest extends PostRequest {
	
	public String authToken = null;
	public String methodOverride = null;
	
	
	public AuthenticatedUploadRequest(String url, String authToken, byte[] data) {
		super(url, data);

		this.authToken = authToken;
	}

	protected final void configure(HttpConnection conn) throws IOException {
		super.configure(conn);

		if (methodOverride != null)
			conn.setRequestProperty("X-HTTP-Method-Override", methodOverride);
		
		conn.setRequestProperty("Authorization", new StringBuffer().append("GoogleLogin auth=").append(authToken).toString());
		conn.setRequestProperty("Content-type", "application/atom+xml");
		
		// A DELETE sent through the override carries no body, so the length is forced to zero.
		if (methodOverride != null && methodOverride.compareTo("DELETE") == 0)
			conn.setRequestProperty("Content-length", "0");
	}
	
	public final byte[] send() {
		byte data[] = super.send();		
		String out = new String(data, 0, data.length);
		
		String toSearch = "The document has moved <A HREF=\"";
		
		int index  = out.indexOf(toSearch);
		
		String origin = originOf(url);
		Vector followed = new Vector();
		followed.addElement(url);
				
		// follow redirects reported in the response body, as long as they stay on the same host
		while (index >= 0) {
			String target = out.substring(index + toSearch.length(), out.indexOf("\"", index + toSearch.length()));
			
			// Stop on an unparseable origin, a different scheme or host, or a redirect to a URL
			// already followed; the last case would otherwise loop forever.
			if (origin == null || !origin.equals(originOf(target)) || followed.contains(target))
				break;
			
			// Updating url makes super.send() fetch the new target. The field keeps the last
			// URL followed after return.
			url = target;
			followed.addElement(url);
			
			data = super.send();
			out = new String(data, 0, data.length);
			index  = out.indexOf(toSearch);
		}

		return data;
	}
	
	private static String originOf(String u) {
		if (u == null)
			return null;
		int start = u.indexOf("://");
		if (start < 0)
			return null;
		int end = u.length();
		int slash = u.indexOf('/', start + 3);
		int query = u.indexOf('?', start + 3);
		if (slash >= 0 && slash < end)
			end = slash;
		if (query >= 0 && query < end)
			end = query;
		return u.substring(0, end).toLowerCase();
	}
	
}
