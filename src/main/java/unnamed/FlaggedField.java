/*
 * Text item that is focusable but is created with visible set to false.
 */
package unnamed;

public class FlaggedField extends TextItem {
	public FlaggedField(String content) {
		super(content);
		visible= false;


		focusable= true;
	}
}
