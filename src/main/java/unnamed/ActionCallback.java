package unnamed;

/**
 * Told by a BackgroundAction whether its work succeeded or failed.
 */
public interface ActionCallback {
	public void onSuccess();
	public void onError();
}
