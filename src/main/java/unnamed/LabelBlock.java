package unnamed;

/**
 * A basic form element label
 */
public class LabelBlock extends Container {
	public String text=null;

	/**
	 * Construct a label for a form element
	 *
	 * @param t the label text
	 */
	public LabelBlock(String t) {
		text=t;
		// A null label adds no child, leaving the container empty.
		if(text!=null)
			add(
		    Background.createLabel(text)
			);
	}
}
