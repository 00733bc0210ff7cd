package unnamed;

public class HttpResponse extends BackgroundAction {

	public HttpRequest request = null;

	public HttpResponse(String url) {
		this(new HttpRequest(url));
	}

	public HttpResponse(HttpRequest httpRequest) {
		request = httpRequest;
	}

	/**
	 * request.body stays null if send throws.
	 */
	public void execute() throws Exception {
		request.responseBody = request.send();
		handleResponse();
	}

	/**
	 * Checks the response once the body is in; the base accepts any.
	 */
	protected void handleResponse() throws ActionException {
	}

}
