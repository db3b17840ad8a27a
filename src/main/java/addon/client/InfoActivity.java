package addon.client;

import addon.util.Tracker;
import addon.util.WebToPdfManager;
import addon.util.WebToPdfUtil;

import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher entry with no UI of its own. It hands off to another screen and finishes in onCreate.
 */
public class InfoActivity extends BaseActivity {
	private static final String TAG = InfoActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String packageName = "mobi.rentanix.TunnyBrowser";
        if (WebToPdfUtil.checkApkExist(this, packageName))
        {
        	// This first-launch flag is shared with Extension and cleared by whichever entry point
        	// runs first, so "first_launch" is reported once per install.
        	if(WebToPdfManager.getInstance(this).getFirstLaunch()){
        		Tracker.trackLaunchDolphin("first_launch", "installed_dolphin_int");
        		WebToPdfManager.getInstance(this).setFirstLaunch(false);
        	}else
        	{
        		Tracker.trackLaunchDolphin("normal_launch", "installed_dolphin_int");
        	}
        	WebToPdfUtil.launchDolphinBrowser(this, packageName);
        }
        else {
        	if(WebToPdfManager.getInstance(this).getFirstLaunch()){
        		Tracker.trackLaunchDolphin("first_launch", "not_installed_dolphin_int");
        		WebToPdfManager.getInstance(this).setFirstLaunch(false);
        	}else
        	{
        		Tracker.trackLaunchDolphin("normal_launch", "not_installed_dolphin_int");
        	}
            startActivity(new Intent(this, DownloadActivity.class));
        }
        // Sent on both paths, after the install-state event.
        Tracker.trackLaunchDolphin("launch_from", "shortcut");
        finish();
    }
}
