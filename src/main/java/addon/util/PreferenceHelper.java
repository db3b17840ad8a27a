/*
 * A single instance, created when the class loads, through which preference edits are stored.
 */
package addon.util;

import android.content.SharedPreferences;

public class PreferenceHelper {
	
	private static final PreferenceHelper sInstance = new PreferenceHelper();
	
	private PreferenceHelper() {
	}
	
	public static PreferenceHelper getInstance() {
		return sInstance;
	}
	
	/**
	 * Stores the editor's changes: in memory at once, on disk in the background.
	 */
	public void save(SharedPreferences.Editor aEditor) {
		// apply() returns at once and reports no failure, unlike commit(), which blocks and
		// returns a success flag.
		aEditor.apply();
	}
	
}
