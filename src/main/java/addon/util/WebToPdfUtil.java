/*
 * Helpers that check whether a package is installed, start a fixed browser activity inside a given
 * package, and check for or open a market page. The three market URLs share the package id and
 * differ only in the medium and campaign values of their percent-encoded referrer.
 */
package addon.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class WebToPdfUtil {
	
	public static final String DOLPHIN_INT_PACKAGE_NAME = "mobi.rentanix.TunnyBrowser";
	
	public static final String DOLPHIN_JP_PACKAGE_NAME = "com.dolphin.browser.android.jp";
	
	public static final String DOLPHIN_BROWSER_CLASS_NAME = "mobi.rentanix.TunnyBrowser.BrowserActivity";
	
	/**
	 * In the referrer, %3d encodes '=' and %26 encodes '&', so it carries four key=value pairs.
	 */
	public static final String ICON_MARKET_URL = "market://details?id=" + DOLPHIN_INT_PACKAGE_NAME + "&referrer=channel_id%3dweb_to_pdf%26utm_source%3dweb_to_pdf%26utm_medium%3ddolphin_icon%26utm_campaign%3ddolphin_icon";
	
	public static final String TEXT_MARKET_URL = "market://details?id=" + DOLPHIN_INT_PACKAGE_NAME + "&referrer=channel_id%3dweb_to_pdf%26utm_source%3dweb_to_pdf%26utm_medium%3ddolphin_browser_txt%26utm_campaign%3ddolphin_browser_txt";
	
	public static final String INSTALL_BTN_MARKET_URL = "market://details?id=" + DOLPHIN_INT_PACKAGE_NAME + "&referrer=channel_id%3dweb_to_pdf%26utm_source%3dweb_to_pdf%26utm_medium%3dinstall_btn%26utm_campaign%3dinstall_btn";
	
	public static boolean checkApkExist(Context aContext, String aPackageName) {
		boolean result = false;
		// A null or empty name returns false without querying PackageManager.
		if (!TextUtils.isEmpty(aPackageName)) {
			try {
				// GET_UNINSTALLED_PACKAGES also matches packages removed while their data was
				// kept; an unknown name throws NameNotFoundException, which leaves result false.
				aContext.getPackageManager().getApplicationInfo(aPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				result = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return result;
	}
	
	public static void launchDolphinBrowser(Context aContext, String aDolphinPackageName) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// The package is the caller's choice, but the class name is always
		// DOLPHIN_BROWSER_CLASS_NAME.
		intent.setComponent(new ComponentName(aDolphinPackageName, DOLPHIN_BROWSER_CLASS_NAME));
		ActivityUtils.startActivity(aContext, intent);
		
	}
	
	public static boolean isMarketAvailable(Context aContext, String aMarketUrl) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(aMarketUrl));
		marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		// True only when at least one activity can handle the URL as a default, browsable VIEW
		// intent.
		List<ResolveInfo> infos = aContext.getPackageManager().queryIntentActivities(marketIntent, PackageManager.MATCH_DEFAULT_ONLY);
		return infos != null && infos.size() > 0;
	}
	
	public static void launchMarket(Context aContext, String aMarketUrl) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(aMarketUrl));
		marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		// FLAG_ACTIVITY_NEW_TASK is required when aContext is not an Activity.
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityUtils.startActivity(aContext, marketIntent);
	}
	
}
