/*
 * Stand-in for the host browser's add-on SDK (the browser itself can't be had here): the browser
 * as an add-on sees it. A run opens a tab (or none, when the tab calls throw RemoteException),
 * presses the add-on bar button and reads the downloads handed to it. Once the service is unbound,
 * the browser refuses downloads with RemoteException, as a dead binder does.
 */
package com.dolphin.browser.addons;

import android.graphics.Bitmap;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class Browser {

	public final AddonBarAction addonBarAction = new AddonBarAction();

	public final Tabs tabs = new Tabs();

	public final Downloads downloads = new Downloads();

	private boolean mDisconnected;

	/** The browser goes away: later calls into it throw RemoteException. */
	void disconnect() {
		mDisconnected = true;
	}

	/** The add-on's button in the browser's add-on bar. */
	public class AddonBarAction {
		private Bitmap mIcon;
		private String mTitle;
		private OnClickListener mListener;
		private boolean mShown;

		public void setIcon(Bitmap icon) throws RemoteException {
			mIcon = icon;
		}

		public void setTitle(String title) throws RemoteException {
			mTitle = title;
		}

		public void setOnClickListener(OnClickListener listener) throws RemoteException {
			mListener = listener;
		}

		public void show() throws RemoteException {
			mShown = true;
		}

		public Bitmap getIcon() {
			return mIcon;
		}

		public String getTitle() {
			return mTitle;
		}

		public boolean isShown() {
			return mShown;
		}

		/** The user presses the button. */
		public void press() {
			if (mShown && mListener != null) {
				mListener.onClick(Browser.this);
			}
		}
	}

	public class Tabs {
		private Tab mCurrent;

		/** Opens a tab at the address and makes it the current one. */
		public void open(String url) {
			mCurrent = new Tab(url);
		}

		public void closeAll() {
			mCurrent = null;
		}

		public Tab getCurrent() throws RemoteException {
			if (mCurrent == null) {
				throw new RemoteException("No tab is open.");
			}
			return mCurrent;
		}
	}

	public static class Tab {
		private final WebView mWebView;

		Tab(String url) {
			mWebView = new WebView(url);
		}

		public WebView getWebView() throws RemoteException {
			return mWebView;
		}
	}

	public static class WebView {
		private final String mUrl;

		WebView(String url) {
			mUrl = url;
		}

		public String getUrl() throws RemoteException {
			return mUrl;
		}
	}

	public class Downloads {
		private final List<DownloadInfo> mDownloads = new ArrayList<DownloadInfo>();

		public void addNewDownload(DownloadInfo info) throws RemoteException {
			if (mDisconnected) {
				throw new RemoteException("The browser is gone.");
			}
			mDownloads.add(info);
		}

		public List<DownloadInfo> getAll() {
			return mDownloads;
		}
	}
}
