package unnamed;

public class DataRequestTask extends Task {

	public HttpRequest request = null;
	public byte[] response = null;

	public DataRequestTask(String url) {
		this(new HttpRequest(url));
	}

	public DataRequestTask(HttpRequest httpRequest) {
		request = httpRequest;
	}

	/**
	 * response stays null if load throws.
	 */
	public void execute() throws Exception {
		request.load();
		response = request.responseBody;
	}

}
