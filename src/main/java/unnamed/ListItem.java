package unnamed;

/**
 * Pairs a display title with the TextHolder it refers to.
 */
public final class ListItem
{
	public TextHolder target = null;
	public String title = null;
}
