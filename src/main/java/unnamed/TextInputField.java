package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * A labeled text input field
 */
public final class TextInputField extends LabelBlock {
	public int maxSize= 0;
	public int flags= 0;
	TextItem field= null;

	private String value= null;

	/**
	 * Constructs a labeled text input field
	 *
	 * @param text the text to display as the label
	 * @param t the initial value
	 * @param maxSize maximum size of the edited text (as per TextBox constructor)
	 * @param flags constraint bits (as per TextBox constructor)
	 * @param lines minimum number of displayed lines
	 * @see TextBox
	 */
	public TextInputField(String text, String t, int maxSize, int flags, int lines) {
		super(text);

		// t must not be null, since masking reads its length.
		value= t;
		this.maxSize= maxSize;
		this.flags= flags;

		field=new TextItem( maskIfSecret(t) );
		field.focusable=true;

		field.label="field";
		field.minLines=lines;

		add(field);

		// Activating the field opens editing through this listener.
		field.command= new EditTextCommand(this);
	}
	public TextInputField(String text, String t, int inputType, int flags ) {
		this(text, t, inputType, flags, 1);
	}
	private String maskIfSecret(String s) {
		// Non-empty password values show as five asterisks whatever their length; empty ones stay
		// empty. The real text stays in value.
		return (s.length()==0 || (flags & TextField.PASSWORD)==0)?s: "*****";
	}

	public final String getValue() {
		return value;
	}
	public final void setValue(String t) {
		value= t;
		field.setText( maskIfSecret(value)  );
	}
}
