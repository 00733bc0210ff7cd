package unnamed;

public class HttpAction extends BackgroundAction {

	public HttpRequest request = null;

	public HttpAction(String url) {
		this(new HttpRequest(url));
	}

	public HttpAction(HttpRequest httpRequest) {
		request = httpRequest;
	}

	/**
	 * request.responseBody stays null if send throws.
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
