/*
 * Tests the tracker's rules. Normal-priority events are dropped and Critical ones are sent; an
 * explicit app key sends to that key's SDK instance; and screen resume and pause events reported
 * before analytics starts arrive once it has, after the start delay.
 */
package addon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import addon.TestSupport;
import addon.client.DownloadActivity;

import android.os.Looper;

import com.belugaboost.BelugaBoostAnalytics;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void priorityDropsOrSendsAndAnAppKeyPicksItsInstance() {
        // Both events use the app's own key, so only the Critical one may appear in the app's
        // record.
        Tracker.DefaultTracker.trackEvent("c", "normal", "l", 1, Tracker.Priority.Normal);
        Tracker.DefaultTracker.trackEvent("c", "critical", "l", 1, Tracker.Priority.Critical);
        // The extra first argument is the app key, so this event goes to that key's instance and
        // not to the app's.
        Tracker.DefaultTracker.trackEvent("other-key", "c", "keyed", "l", 1, Tracker.Priority.Critical);
        assertEquals(Collections.singletonList("c/critical/l"), TestSupport.events("c/"));
        assertEquals(Collections.singletonList("c/keyed/l"), BelugaBoostAnalytics.getInstance("other-key").getEvents());
    }

    @Test
    public void screenResumeAndPauseArriveAfterTheRetryOnceAnalyticsIsUp() throws Exception {
        TestSupport.stopAnalytics();
        // setup() resumes the screen and pause() pauses it, both while analytics is down.
        Robolectric.buildActivity(DownloadActivity.class).setup().pause();
        // The "on" prefix catches the lifecycle events; none are recorded yet.
        assertTrue(TestSupport.events("on").isEmpty());

        BelugaTracker.init(RuntimeEnvironment.getApplication());
        // Advancing the paused main looper's clock by the start delay lets the delayed retry run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Tracker.DefaultTracker.BELUGA_ANALYTICS_START_DELAY));
        // Both lifecycle events arrive, in the order they happened.
        assertEquals(Arrays.asList("onResume:DownloadActivity", "onPause:DownloadActivity"), TestSupport.events("on"));
    }
}
