/*
 * Tests that the launcher entry only routes and finishes. With no supported browser installed it
 * opens the download screen; with one installed it opens the browser's main activity. Each launch
 * is reported as two events: the launch type, then the source.
 */
package addon.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import addon.TestSupport;

import android.content.ComponentName;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private static InfoActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Only create() runs, because the expected redirect and finish happen while the activity
        // is created.
        return Robolectric.buildActivity(InfoActivity.class, launcher).create().get();
    }

    @Test
    public void opensDownloadScreenOrBrowserAndReportsLaunches() {
        InfoActivity first = launch();
        Intent download = shadowOf(first).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Version 200 of the browser package is installed between the two launches, so only the
        // second launch finds it.
        TestSupport.installPackage("mobi.rentanix.TunnyBrowser", 200);
        InfoActivity next = launch();
        Intent browser = shadowOf(next).getNextStartedActivity();
        assertEquals(new ComponentName("mobi.rentanix.TunnyBrowser", "mobi.rentanix.TunnyBrowser.BrowserActivity"),
                browser.getComponent());
        assertTrue(next.isFinishing());

        // Only the first launch after reset() counts as first_launch. Both launches report the
        // launcher shortcut as their source.
        assertEquals(Arrays.asList("launch/first_launch/not_installed_dolphin_int", "launch/launch_from/shortcut",
                "launch/normal_launch/installed_dolphin_int", "launch/launch_from/shortcut"), TestSupport.events());
    }
}
