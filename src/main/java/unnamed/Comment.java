/*
 * Holds an author, as a TextHolder, and a text; both start null.
 */
package unnamed;

public final class Comment
{
	public TextHolder author = null;
	public String text = null;
}
