/*
 * Runs a subclass's execute on a new thread through start, then tells an optional listener the
 * outcome: onSuccess after a normal return, or onError after an exception, which is kept in error
 * for getMessage.
 */
package unnamed;

public abstract class BackgroundAction implements Runnable {
	abstract protected void execute() throws Exception;
	private ActionCallback listener=null;
	public Exception error= null;

	public final void setListener(ActionCallback ac) {
		listener= ac;
	}
	public void run () {
		try {
			execute();

			if(listener!=null)
				listener.onSuccess();
		} catch (Exception ex) {
			error= ex;
			ex.printStackTrace();


			if(listener!=null)listener.onError();
		}
	}
	public final void start () {
		Thread t= new Thread (this);
		t.start();
	}

	public final String getMessage() {

		if(error !=null)return error.toString();
		return "No message";
	}
}
