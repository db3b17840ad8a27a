/*
 * Any screen that extends this class gets tracked without extra code. Each hook calls the Activity
 * superclass first, as Android requires, and then passes this screen to Tracker.DefaultTracker.
 */
package addon.client;

import addon.util.Tracker;

import android.app.Activity;

/**
 * Base of the add-on's screens: reports each resume and pause to analytics.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.DefaultTracker.trackOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tracker.DefaultTracker.trackOnPause(this);
    }
}
