/*
 * Stand-in for the analytics service's SDK (the service can't be had here): the app key and
 * channel that analytics is set up with.
 */
package com.belugaboost;

public class UserConfig {

	private final String mAppKey;

	private final String mChannel;

	public UserConfig(String appKey, String channel) {
		mAppKey = appKey;
		mChannel = channel;
	}

	public String getAppKey() {
		return mAppKey;
	}

	public String getChannel() {
		return mChannel;
	}
}
