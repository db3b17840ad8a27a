/*
 * Checks the application's start. With analytics stopped and no user config, two events are
 * tracked first; then onCreate runs and its background start task is awaited.
 */
package addon;

import static org.junit.Assert.assertEquals;

import addon.util.Tracker;

import com.belugaboost.BelugaBoostAnalytics;
import com.belugaboost.UserConfig;

import java.util.Arrays;

import mobi.rentanix.mypdf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebToPdfApplicationTest {

    @Test
    public void startSetsUpAnalyticsThenSendsQueuedEventsThenOnCreate() throws Exception {
        TestSupport.reset();
        TestSupport.stopAnalytics();
        // The config is cleared so the assertions below prove that onCreate itself set the app key
        // and the "ofw" channel.
        BelugaBoostAnalytics.setUserConfig(null);
        Tracker.trackClick("homepage", "queued_first");
        Tracker.trackLaunchDolphin("launch_from", "queued_second");

        RuntimeEnvironment.getApplication().onCreate();
        TestSupport.awaitBackground();

        UserConfig config = BelugaBoostAnalytics.getUserConfig();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.beluga_key), config.getAppKey());
        assertEquals("ofw", config.getChannel());
        // The two events tracked while analytics was down come first, in the order they were sent,
        // and the application's own onCreate call comes last.
        assertEquals(Arrays.asList("homepage/click/queued_first", "launch/launch_from/queued_second",
                "onCreate:WebToPdfApplication"), TestSupport.events());
    }
}
