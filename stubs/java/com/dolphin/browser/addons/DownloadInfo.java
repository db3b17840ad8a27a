/*
 * Stand-in for the host browser's add-on SDK (the browser itself can't be had here): a download
 * that an add-on hands to the browser.
 */
package com.dolphin.browser.addons;

public class DownloadInfo {

	public String uri;

	public String fileName;

	public String mimeType;

	public String hint;

	public int visibility;
}
