/*
 * Runs as a browser add-on service. Once the browser connects, it installs an add-on bar button,
 * and a tap opens Web2PDFActivity with the current tab's URL. That activity then starts this
 * service again with a file name and an optional converted URI, which onStartCommand turns into a
 * PDF download in the browser. The tapped URL is kept in mCurrentUrl for the fallback link and for
 * error toasts, which go through ToastHandler.
 */
package addon.extension;

import addon.client.Web2PDFActivity;
import addon.util.Tracker;
import addon.util.WebToPdfManager;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dolphin.browser.addons.AddonService;
import com.dolphin.browser.addons.Browser;
import com.dolphin.browser.addons.DownloadInfo;
import com.dolphin.browser.addons.OnClickListener;

import java.net.URLEncoder;

import mobi.rentanix.mypdf.R;

public class Extension extends AddonService {

	public static final String ACTION_DOWNLOAD = "addon.intent.action.DOWNLOAD";

	public static final String EXTRA_FILE_NAME = "file_name";
	public static final String EXTRA_URI = "uri";

	private static final String TAG = Extension.class.getSimpleName();

	private static final String FORMAT_WEB2PDF = "http://www.web2pdfconvert.com/engine.aspx?curl=%s&outputmode=service";

	private static final String DOWNLOAD_WEB2PDF = "http://pdfcrowd.com%s";

	/**
	 * Set only when the browser connects; while it is null, start commands add no download.
	 */
	private Browser mBrowser;


	private Handler mHandler;
	private String mCurrentUrl;
	@Override
	public void onCreate() {
		super.onCreate();
		// Created in onCreate, so it is bound to the main thread's looper. Callbacks post message
		// codes here rather than showing toasts themselves.
		mHandler = new ToastHandler();
	}
	@Override
	protected void onBrowserConnected(Browser browser) {
		mBrowser = browser;
		Log.d(TAG, "Browser connected.");
		try {
			mBrowser.addonBarAction.setIcon(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_addonbar));
			mBrowser.addonBarAction.setTitle(getString(R.string.app_name));
			mBrowser.addonBarAction.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(Browser browser) {
					try {
						// Stored even when empty, so later downloads and error toasts see the most
						// recent tap.
						String currentUrl = browser.tabs.getCurrent().getWebView().getUrl();
						mCurrentUrl = currentUrl;
						if (!TextUtils.isEmpty(currentUrl)) {
							Intent intent = new Intent(Extension.this, Web2PDFActivity.class);
							intent.putExtra(Web2PDFActivity.EXTRA_URL, currentUrl);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						} else {
							mHandler.sendEmptyMessage(ToastHandler.MESSAGE_EMPTY_URL);
						}
					} catch (RemoteException e) {
						mHandler.sendEmptyMessage(ToastHandler.MESSAGE_MALFORMED_URL);
						e.printStackTrace();
					}
					// Same first-launch bookkeeping as InfoActivity, labelled as opened from the
					// browser sidebar. It runs whether or not a URL was found.
					if(WebToPdfManager.getInstance(getApplicationContext()).getFirstLaunch()){
						Tracker.trackLaunchDolphin(Tracker.ACTION_FIRST_LAUNCH, Tracker.LABEL_INSTALLED_DOLPHIN_INT);
						WebToPdfManager.getInstance(getApplicationContext()).setFirstLaunch(false);
					}else
					{
						Tracker.trackLaunchDolphin(Tracker.ACTION_NORMAL_LAUNCH, Tracker.LABEL_INSTALLED_DOLPHIN_INT);
					}
					Tracker.trackLaunchDolphin(Tracker.ACTION_LAUNCH_FROM, Tracker.LABEL_DOLPHIN_RIGHT_SIDEBAR);
				}
			});
			mBrowser.addonBarAction.show();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onBrowserDisconnected(Browser browser) {
		Log.d(TAG, "Browser disconnected.");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The file-name extra marks a request from Web2PDFActivity. Without it, or before the
		// browser connects, the intent only reaches the superclass.
		if (mBrowser != null && intent.hasExtra(EXTRA_FILE_NAME)) {
			String filename = intent.getStringExtra(EXTRA_FILE_NAME);
			String uri = intent.getStringExtra(EXTRA_URI);
			DownloadInfo downloadInfo = new DownloadInfo();
			// With no URI from the lookup, the link is built from the last tapped page URL,
			// percent-encoded into the query. Otherwise the URI is appended to the download host,
			// so a path /x/1 follows the host directly.
			if(TextUtils.isEmpty(uri)) {
				downloadInfo.uri = String.format(FORMAT_WEB2PDF, URLEncoder.encode(mCurrentUrl));
			} else {
				downloadInfo.uri = String.format(DOWNLOAD_WEB2PDF, uri);
			}
			downloadInfo.fileName = filename;
			downloadInfo.mimeType = "application/pdf";
			downloadInfo.hint = filename;
			downloadInfo.visibility = 1;
			try {
				mBrowser.downloads.addNewDownload(downloadInfo);
			} catch (RemoteException e) {
				mHandler.sendEmptyMessage(ToastHandler.MESSAGE_DOWNLOAD_FAILED);
				e.printStackTrace();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	private class ToastHandler extends Handler {

		/**
		 * The values only need to differ; they are matched in handleMessage.
		 */
		public static final int MESSAGE_EMPTY_URL = 2;
		public static final int MESSAGE_MALFORMED_URL = 1;
		public static final int MESSAGE_DOWNLOAD_FAILED = 3;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_MALFORMED_URL:
				Toast.makeText(Extension.this, "Malformed URL: " + mCurrentUrl, Toast.LENGTH_LONG)
				.show();
				break;

			case MESSAGE_EMPTY_URL:
				Toast.makeText(Extension.this, "Empty URL.", Toast.LENGTH_LONG)
				.show();
				break;

			case MESSAGE_DOWNLOAD_FAILED:
				Toast.makeText(Extension.this, "Download failed.", Toast.LENGTH_LONG)
				.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	}
}
