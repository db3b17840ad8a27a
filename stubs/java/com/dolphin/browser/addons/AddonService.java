/*
 * Stand-in for the host browser's add-on SDK (the browser itself can't be had here): binding this
 * service connects a stand-in Browser, which a run or test drives.
 */
package com.dolphin.browser.addons;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public abstract class AddonService extends Service {

	private Browser mBrowser;

	/** What binding returns: it hands the connected browser to whoever bound. */
	public class BrowserBinder extends Binder {
		public Browser getBrowser() {
			return mBrowser;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		mBrowser = new Browser();
		onBrowserConnected(mBrowser);
		return new BrowserBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		mBrowser.disconnect();
		onBrowserDisconnected(mBrowser);
		return false;
	}

	protected abstract void onBrowserConnected(Browser browser);

	protected abstract void onBrowserDisconnected(Browser browser);
}
