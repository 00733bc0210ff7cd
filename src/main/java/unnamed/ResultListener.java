/*
 * The success and failure callbacks a background task calls when it finishes. The forms above
 * implement it and set themselves as the task's listener.
 */
package unnamed;

public interface ResultListener {
	public void onComplete();
	public void onError();
}
