/*
 * Wraps the BelugaBoostAnalytics library behind a process-wide singleton. init configures the
 * library once, with the app key from resources, a fixed channel name, HTTPS, a host type and a
 * send interval; getInstance then returns that instance and throws until init has run. Events pass
 * through track, which forwards only Critical-priority events, while the lifecycle methods forward
 * straight to the library's default instance.
 */
package addon.util;

import android.content.Context;
import android.text.TextUtils;

import com.belugaboost.BelugaBoostAnalytics;
import com.belugaboost.UserConfig;

import mobi.rentanix.mypdf.R;

public class BelugaTracker {
	
	/**
	 * Set only by init and never cleared, so initialized() stays true after the first init.
	 */
	private static BelugaTracker sInstance;
	
	private static final int BELUGA_ANALYTICS_SEND_INTERVAL = 3 * 60 * 1000; // 3 min
	
	/**
	 * All settings are applied before BelugaBoostAnalytics.init is called with the send interval;
	 * setDebug(false) comes last.
	 */
	private BelugaTracker(Context aContext, String aAppKey, int aHostType, String aChannelName, int aTrackInterval) {
		UserConfig userConfig = new UserConfig(aAppKey, aChannelName);
		BelugaBoostAnalytics.setUserConfig(userConfig);
		BelugaBoostAnalytics.setUseHttpsProtocol(true);
		BelugaBoostAnalytics.setHostType(aHostType);
		BelugaBoostAnalytics.init(aContext, aTrackInterval);
		BelugaBoostAnalytics.setDebug(false);
	}
	
	public static synchronized BelugaTracker getInstance() {
		if (sInstance == null) {
			throw new IllegalStateException("Instance should be initialzed first.");
		}
		return sInstance;
	}
	
	/**
	 * Later calls are ignored, so the Context and resource key from the first call win.
	 */
	public static void init(Context aContext) {
		if (sInstance == null) {
			String appKey = aContext.getResources().getString(R.string.beluga_key);
			String channelName = "ofw";
			// The interval passed here is 3 * 60 * 1000 = 180000 ms.
			sInstance = new BelugaTracker(aContext, appKey, getBelugaServerHostType(), channelName, BELUGA_ANALYTICS_SEND_INTERVAL);
		}
		
	}
	
	private static int getBelugaServerHostType() {
		return 1;
	}
	
	public static boolean initialized() {
		return (sInstance != null);
	}
	
	private void track(String aAppKey, String aCategory, String aAction, String aLabel, int aValue, Priority aPriority) {
		// Events with Normal priority are dropped without any report.
		if (aPriority == Priority.Critical) {
			// A null or empty key goes to the library's default instance; any other key selects
			// the instance for that key.
			if (TextUtils.isEmpty(aAppKey)) {
				BelugaBoostAnalytics.getInstance().trackEvent(aCategory, aAction, aLabel, aValue);
			} else {
				BelugaBoostAnalytics.getInstance(aAppKey).trackEvent(aCategory, aAction, aLabel, aValue);
			}
		}
	}
	
	public void trackOnCreate(Context aContext) {
		BelugaBoostAnalytics.getInstance().onCreate(aContext);
	}
	
	public void trackOnResume(Context aContext) {
		BelugaBoostAnalytics.getInstance().onResume(aContext);
	}
	
	public void trackOnPause(Context aContext) {
		BelugaBoostAnalytics.getInstance().onPause(aContext);
	}
	
	public void trackEvent(String aAppKey, String aCategory, String aAction, String aLabel, int aValue, Priority aPriority) {
		track(aAppKey, aCategory, aAction, aLabel, aValue, aPriority);
	}
	
	public enum Priority {
		Critical,
		Normal
	}
	
}
