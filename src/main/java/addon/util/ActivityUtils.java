/*
 * Static helper that starts an activity from any Context and turns the ActivityNotFoundException
 * of an unanswered intent into an error log.
 */
package addon.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ActivityUtils {
	
	private static final String TAG = ActivityUtils.class.getSimpleName();
	
	/**
	 * The constructor is private because the class holds only static helpers.
	 */
	private ActivityUtils() {
	}
	
	/**
	 * Starts the activity; where none answers the intent, logs instead of crashing the caller.
	 */
	public static void startActivity(Context aContext, Intent aIntent) {
		try {
			aContext.startActivity(aIntent);
		} catch (ActivityNotFoundException e) {
			// Only this exception is caught, and the caller gets no sign of the failure except the
			// log.
			Log.e(TAG, "No activity answers " + aIntent, e);
		}
	}
	
}
