/*
 * Helpers for the Robolectric tests. They drain queued AsyncTasks and the paused main looper,
 * clear static singletons by reflection, read the analytics events recorded under the app's key,
 * and register installed packages. Each test calls reset() first, so it starts with analytics
 * running, no events recorded and no launch recorded yet.
 */
package addon;

import static org.robolectric.Shadows.shadowOf;

import addon.util.BelugaTracker;
import addon.util.WebToPdfManager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.belugaboost.BelugaBoostAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mobi.rentanix.mypdf.R;

import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the app's static state outlives a test, so each one starts from here. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Waits for the AsyncTasks queued so far, then runs their onPostExecute. */
    public static void awaitBackground() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in queue order, so this marker counts down
        // only after every earlier task's doInBackground has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
        if (!latch.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("background task did not finish");
        }
        // onPostExecute is posted to the main looper, so it runs only when the looper is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Analytics up (the app's start task done), nothing reported yet, first launch ahead. */
    public static void reset() throws Exception {
        awaitBackground();
        // With the singleton cleared, the next launch is reported as a first launch, which
        // InfoActivityTest expects.
        setStatic(WebToPdfManager.class, "sInstance", null);
        // events() returns the instance's live list, so clearing it empties the record itself.
        events().clear();
    }

    /** Analytics down again, as before the app's start task. */
    public static void stopAnalytics() throws Exception {
        // Only the tracker singleton is cleared. Recorded events and the SDK's UserConfig stay as
        // they are.
        setStatic(BelugaTracker.class, "sInstance", null);
    }

    /** What the analytics stand-in keeps for the app's own key. */
    public static List<String> events() {
        String key = RuntimeEnvironment.getApplication().getString(R.string.beluga_key);
        return BelugaBoostAnalytics.getInstance(key).getEvents();
    }

    /**
     * The recorded order is kept. For example, the prefix "homepage/" keeps "homepage/click/x" and
     * drops "launch/launch_from/y".
     */
    public static List<String> events(String prefix) {
        List<String> result = new ArrayList<>();
        for (String event : events()) {
            if (event.startsWith(prefix)) {
                result.add(event);
            }
        }
        return result;
    }

    /**
     * versionName is "v" plus the code, so 126 gives "v126", as DolphinPackageUtilsTest checks.
     */
    public static void installPackage(String name, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = versionCode;
        info.versionName = "v" + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * If the field is renamed, getDeclaredField throws NoSuchFieldException, and the test fails at
     * setup rather than running on stale state.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
