/*
 * Stand-in for the analytics service's SDK (the service can't be had here): sends nothing, and
 * keeps in memory, per app key, the events and lifecycle calls it is sent, so a run can read them.
 */
package com.belugaboost;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BelugaBoostAnalytics {

	private static final Map<String, BelugaBoostAnalytics> sInstances = new HashMap<String, BelugaBoostAnalytics>();

	private static UserConfig sUserConfig;

	private final List<String> mEvents = Collections.synchronizedList(new ArrayList<String>());

	public static void setUserConfig(UserConfig config) {
		sUserConfig = config;
	}

	public static UserConfig getUserConfig() {
		return sUserConfig;
	}

	public static void setUseHttpsProtocol(boolean useHttps) {
	}

	public static void setHostType(int hostType) {
	}

	public static void init(Context context, int trackInterval) {
	}

	public static void setDebug(boolean debug) {
	}

	/** The instance of the app key that setUserConfig gave. */
	public static BelugaBoostAnalytics getInstance() {
		return getInstance(sUserConfig.getAppKey());
	}

	public static synchronized BelugaBoostAnalytics getInstance(String appKey) {
		BelugaBoostAnalytics instance = sInstances.get(appKey);
		if (instance == null) {
			instance = new BelugaBoostAnalytics();
			sInstances.put(appKey, instance);
		}
		return instance;
	}

	/** Kept as "category/action/label". */
	public void trackEvent(String category, String action, String label, int value) {
		mEvents.add(category + "/" + action + "/" + label);
	}

	/** Kept as "onCreate:" and the context's class name; onResume and onPause likewise. */
	public void onCreate(Context context) {
		mEvents.add("onCreate:" + context.getClass().getSimpleName());
	}

	public void onResume(Context context) {
		mEvents.add("onResume:" + context.getClass().getSimpleName());
	}

	public void onPause(Context context) {
		mEvents.add("onPause:" + context.getClass().getSimpleName());
	}

	/** What this instance was sent, oldest first. */
	public List<String> getEvents() {
		return mEvents;
	}
}
