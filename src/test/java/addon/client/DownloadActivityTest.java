/*
 * Tests for the screen that invites installing the browser. The icon, the linked phrase in the
 * sentence and the install button must each open the store listing with its own campaign name in
 * the referrer, and each tap must be reported once. When no app answers market links, each tap
 * must show a toast instead and start nothing; the privacy line must open the policy page.
 */
package addon.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import addon.TestSupport;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.util.Arrays;

import mobi.rentanix.mypdf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    /**
     * CAMPAIGN is replaced by each tap's name, so "install_btn" ends the link with
     * utm_campaign%3dinstall_btn.
     */
    private static final String MARKET = "market://details?id=mobi.rentanix.TunnyBrowser&referrer=channel_id%3dweb_to_pdf"
            + "%26utm_source%3dweb_to_pdf%26utm_medium%3dCAMPAIGN%26utm_campaign%3dCAMPAIGN";

    private DownloadActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // setup() runs create, start and resume, so a resume event is recorded too; the checks
        // below filter by the "homepage/" prefix.
        activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
    }

    /** Taps the icon, the link in the sentence and the install button; returns the link. */
    private ClickableSpan tapAll() {
        activity.findViewById(R.id.dolphin_icon_image).performClick();
        TextView text = activity.findViewById(R.id.dolphin_icon_text);
        Spanned sentence = (Spanned) text.getText();
        // The first clickable span is taken as the only link. The next assertion checks that it
        // covers exactly the browser's name.
        ClickableSpan link = sentence.getSpans(0, sentence.length(), ClickableSpan.class)[0];
        String linkText = activity.getString(R.string.dolphin_browser);
        assertEquals(linkText, sentence.subSequence(sentence.getSpanStart(link), sentence.getSpanEnd(link)).toString());
        // The span's onClick is called directly, as a tap on that phrase would do.
        link.onClick(text);
        activity.findViewById(R.id.install_dolphin_linearlayout).performClick();
        return link;
    }

    @Test
    public void tapsOpenTheStoreListingAndAreReported() {
        ComponentName store = new ComponentName("store.app", "store.app.Details");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("market");
        // Registering a store activity with a VIEW filter for the market scheme, plus the DEFAULT
        // and BROWSABLE categories, lets the market intents resolve, so they are started instead
        // of failing.
        packages.addIntentFilterForActivity(store, filter);

        ClickableSpan link = tapAll();
        // The intents come back in reverse tap order: install button, then link, then icon.
        for (String campaign : new String[] {"install_btn", "dolphin_browser_txt", "dolphin_icon"}) { // latest first
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(MARKET.replace("CAMPAIGN", campaign), started.getDataString());
        }
        // No toast appears, because every tap found the store.
        assertNull(ShadowToast.getLatestToast());
        // The events keep tap order, which is the reverse of the started intents above.
        assertEquals(Arrays.asList("homepage/click/click_dolphin_icon", "homepage/click/click_dolphin_browser_txt",
                "homepage/click/click_install_dolphin_btn"), TestSupport.events("homepage/"));

        TextPaint paint = new TextPaint();
        // The paint is fresh, so its color can only come from the span's updateDrawState.
        link.updateDrawState(paint);
        assertEquals(activity.getResources().getColor(R.color.dolphin_browser_color), paint.getColor());

        activity.findViewById(R.id.privacy).performClick();
        // The policy page opens through a plain VIEW intent, not through the store.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://policy.example/privacy/privacy-policy", privacy.getDataString());
    }

    @Test
    public void withoutAStoreEachTapToastsAndStartsNothing() {
        // No store activity is registered in this test, so the market intents have no handler.
        tapAll();
        // There is one toast per tap, and the latest one shows the market-unavailable text.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.market_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Taps are still reported when they fail to open the store.
        assertEquals(3, TestSupport.events("homepage/").size());
    }
}
