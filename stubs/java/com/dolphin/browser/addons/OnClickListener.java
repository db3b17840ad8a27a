/*
 * Stand-in for the host browser's add-on SDK (the browser itself can't be had here): called when
 * the add-on's bar button is pressed.
 */
package com.dolphin.browser.addons;

public interface OnClickListener {

	void onClick(Browser browser);
}
