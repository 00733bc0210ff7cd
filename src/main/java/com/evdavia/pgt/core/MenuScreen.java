/*
 * A screen that reserves the bottom soft key bar for commands.
 */
package com.evdavia.pgt.core;

public class MenuScreen extends Screen {

	public MenuScreen() {
		hasMenuBar=true;
	}
}
