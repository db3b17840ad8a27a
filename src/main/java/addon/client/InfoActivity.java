/*
 * Acts as a launcher with no screen of its own. If the host browser package is installed it opens
 * that browser; otherwise it opens DownloadActivity. In both cases it then finishes. Each launch
 * reports whether it is the first, using a persisted flag, and also records a launch from the
 * shortcut.
 */
package addon.client;

import addon.util.Tracker;
import addon.util.WebToPdfManager;
import addon.util.WebToPdfUtil;

import android.content.Intent;
import android.os.Bundle;

public class InfoActivity extends BaseActivity {
	private static final String TAG = InfoActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WebToPdfUtil.checkApkExist(this, WebToPdfUtil.DOLPHIN_INT_PACKAGE_NAME))
        {
        	// The flag is cleared right after the first-launch event, so every later launch
        	// reports as normal.
        	if(WebToPdfManager.getInstance(this).getFirstLaunch()){
        		Tracker.trackLaunchDolphin(Tracker.ACTION_FIRST_LAUNCH, Tracker.LABEL_INSTALLED_DOLPHIN_INT);
        		WebToPdfManager.getInstance(this).setFirstLaunch(false);
        	}else
        	{
        		Tracker.trackLaunchDolphin(Tracker.ACTION_NORMAL_LAUNCH, Tracker.LABEL_INSTALLED_DOLPHIN_INT);
        	}
        	WebToPdfUtil.launchDolphinBrowser(this, WebToPdfUtil.DOLPHIN_INT_PACKAGE_NAME);
        }
        else {
        	if(WebToPdfManager.getInstance(this).getFirstLaunch()){
        		Tracker.trackLaunchDolphin(Tracker.ACTION_FIRST_LAUNCH, Tracker.LABEL_NOT_INSTALLED_DOLPHIN_INT);
        		WebToPdfManager.getInstance(this).setFirstLaunch(false);
        	}else
        	{
        		Tracker.trackLaunchDolphin(Tracker.ACTION_NORMAL_LAUNCH, Tracker.LABEL_NOT_INSTALLED_DOLPHIN_INT);
        	}
            startActivity(new Intent(this, DownloadActivity.class));
        }
        Tracker.trackLaunchDolphin(Tracker.ACTION_LAUNCH_FROM, Tracker.LABEL_SHORTCUT);
        finish();
    }
}
