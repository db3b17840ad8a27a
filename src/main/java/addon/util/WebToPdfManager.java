/*
 * Keeps a first-launch flag in the private SharedPreferences file "web_to_pdf", behind a lazily
 * created singleton. Reads default to true until the flag is set, and writes go through
 * PreferenceHelper.
 */
package addon.util;

import android.content.Context;
import android.content.SharedPreferences;

public class WebToPdfManager {
	
	private static final String PREF_FILE = "web_to_pdf";
	
	private static final String KEY_FIRST_LAUNCH = "first_launch";
	
	/**
	 * volatile lets the double-checked lock in getInstance publish a fully built instance to other
	 * threads.
	 */
	private static volatile WebToPdfManager sInstance;
	
	private SharedPreferences mSharedPreferences;
	
	/**
	 * Only the Context from the first getInstance call is used; later Contexts are ignored.
	 */
	private WebToPdfManager(Context aContext) {
		mSharedPreferences = aContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
	}
	
	public static WebToPdfManager getInstance(Context aContext) {
		if (sInstance == null) {
			synchronized (WebToPdfManager.class) {
				if (sInstance == null) {
					sInstance = new WebToPdfManager(aContext);
				}
			}
		}
		return sInstance;
	}
	
	public void setFirstLaunch(boolean aFlag) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(KEY_FIRST_LAUNCH, aFlag);
		// The edited value is committed by PreferenceHelper, not by this class.
		PreferenceHelper.getInstance().save(editor);
	}
	
	public boolean getFirstLaunch() {
		// Returns true when the key has never been written.
		return mSharedPreferences.getBoolean(KEY_FIRST_LAUNCH, true);
	}
	
}
