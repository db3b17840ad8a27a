/*
 * Shows the screen that InfoActivity opens when the host browser package is missing. The icon, a
 * link inside a sentence and an install row each open an app-store page for their own URL, or show
 * a toast when no store can handle it. Each tap is also recorded under the home-page category with
 * its own label. A privacy text opens a policy page in whatever app views links.
 */
package addon.client;

import addon.util.Tracker;
import addon.util.WebToPdfUtil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobi.rentanix.mypdf.R;

public class DownloadActivity extends BaseActivity {
	private ImageView mDolphinIconImage;
	private TextView mDolphinIconText;
    private LinearLayout mInstallDolphinLinearLayout;
    private TextView mPrivacyTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }
    
    /**
     * Finishing whenever state is saved closes this screen instead of restoring it after it goes
     * to the background or is recreated, as on rotation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	finish();
    }
    
    private void setupViews() {
        setContentView(R.layout.activity_download);
        this.mDolphinIconImage = findViewById(R.id.dolphin_icon_image);
        this.mDolphinIconText = findViewById(R.id.dolphin_icon_text);
        mInstallDolphinLinearLayout = findViewById(R.id.install_dolphin_linearlayout);
        // The span covers the first place the link string appears in the sentence. With a
        // 7-character link at index 20, the span runs from 20 to 27. The link string must occur in
        // the sentence, or indexOf yields -1 as the start.
        String allStr = getResources().getString(R.string.dolphin_icon_text);
        String strLink = getResources().getString(R.string.dolphin_browser);
		int startIndex = allStr.indexOf(strLink);
		int endIndex = startIndex + strLink.length();
		SpannableString sp = new SpannableString(allStr);
		sp.setSpan(new TrackedClickableSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDolphinIconText.setText(sp);
        // LinkMovementMethod routes taps on the text to the span's onClick; without it the span is
        // drawn but never clicked.
        mDolphinIconText.setMovementMethod(LinkMovementMethod.getInstance());
        // Store availability is checked before launching, so a device with no store gets a toast
        // instead. The click is tracked in both cases.
        mDolphinIconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = WebToPdfUtil.ICON_MARKET_URL;
                    if (WebToPdfUtil.isMarketAvailable(DownloadActivity.this, url)) {
                        WebToPdfUtil.launchMarket(DownloadActivity.this, url);
                    } else {
                        Toast.makeText(DownloadActivity.this, getResources().getString(R.string.market_unavailable), Toast.LENGTH_SHORT).show();
                    }
                    Tracker.trackClick(Tracker.CATEGORY_HOME_PAGE, Tracker.LABEL_CLICK_DOLPHIN_ICON);
                }
            });

        // Same flow as the icon, with the install-button store URL and label.
        this.mInstallDolphinLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = WebToPdfUtil.INSTALL_BTN_MARKET_URL;
                    if (WebToPdfUtil.isMarketAvailable(DownloadActivity.this, url)) {
                        WebToPdfUtil.launchMarket(DownloadActivity.this, url);
                    } else {
                        Toast.makeText(DownloadActivity.this, getResources().getString(R.string.market_unavailable), Toast.LENGTH_SHORT).show();
                    }
                    Tracker.trackClick(Tracker.CATEGORY_HOME_PAGE, Tracker.LABEL_CLICK_INSTALL_DOLPHIN_BTN);
                }
            });

        mPrivacyTextView = findViewById(R.id.privacy);
        mPrivacyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it =new Intent();
                    it.setAction(Intent.ACTION_VIEW);
                    it.setData(Uri.parse("http://policy.example/privacy/privacy-policy"));
                    startActivity(it);
                }
            });
    }

	/**
	 * Link span for the browser name, using the text-link store URL and label.
	 */
	private class TrackedClickableSpan extends ClickableSpan {

		@Override
		public void onClick(View widget) {
			String url = WebToPdfUtil.TEXT_MARKET_URL;
			if (WebToPdfUtil.isMarketAvailable(DownloadActivity.this, url)) {
	            WebToPdfUtil.launchMarket(DownloadActivity.this, url);
	        } else {
	            Toast.makeText(DownloadActivity.this, getResources().getString(R.string.market_unavailable), Toast.LENGTH_SHORT).show();
	        }
			Tracker.trackClick(Tracker.CATEGORY_HOME_PAGE, Tracker.LABEL_CLICK_DOLPHIN_BROWSER_TXT);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The superclass applies the link styling, and only the colour is then replaced, so
			// the underline stays.
			super.updateDrawState(ds);
			ds.setColor(getResources().getColor(R.color.dolphin_browser_color));
		}
	}
}
