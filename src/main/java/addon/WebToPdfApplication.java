/*
 * Starts analytics when the process is created, running tracker setup on a background task so
 * application startup is not held up by it.
 */
package addon;

import addon.util.BelugaTracker;
import addon.util.Tracker;

import android.app.Application;
import android.os.AsyncTask;

public class WebToPdfApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        initBelugaTrackerAsync();
    }

    private void initBelugaTrackerAsync() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // BelugaTracker is initialised first, because the pending-event flush and the
                // creation event that follow both go through it.
                BelugaTracker.init(getApplicationContext());
                Tracker.DefaultTracker.trackPendingEvents();
                Tracker.DefaultTracker.trackOnCreate(getApplicationContext());
                return null;
            }
        }.execute();
    }
}
