package com.evdavia.pgt.core;

import unnamed.TextItem;

/**
 * An entry of a soft key options menu.
 *
 */
final class MenuOption extends TextItem {

	/**
	 * Position in the options array, reported back through onCommand and onAction.
	 */
	int optionIndex=0;

	public MenuOption(GameCanvas canvas, String label,int index) {
		super(label);
		optionIndex=index;
		wordWrap=false;
		focusable=true;
		this.label=GameCanvas.cmdStyle;
	}

}
