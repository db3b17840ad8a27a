/*
 * End-to-end tests of the add-on service against a local converter server. Binding connects a
 * Browser; the bar button opens the file-name screen for the current tab's address; saving
 * converts the page in the background and sends a request back to the service, which hands the PDF
 * to the browser's downloads. setUp points HttpUtils at the local server through the system
 * property, and tearDown stops the server and clears the property so later tests use the default
 * converter.
 */
package addon.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import addon.TestSupport;
import addon.client.Web2PDFActivity;
import addon.util.HttpUtils;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dolphin.browser.addons.AddonService;
import com.dolphin.browser.addons.Browser;
import com.dolphin.browser.addons.DownloadInfo;
import com.sun.net.httpserver.HttpServer;

import converter.ConverterServer;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import mobi.rentanix.mypdf.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Drives the add-on as the browser and Android would: bind, press the bar button, save, download. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {

    private static final String PAGE = "https://www.example.org/a";

    private HttpServer converter;
    private Extension extension;
    private Browser browser;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        converter = ConverterServer.start(0);
        System.setProperty(HttpUtils.PROPERTY_CONVERTER_URL, "http://127.0.0.1:" + converter.getAddress().getPort());
        extension = Robolectric.buildService(Extension.class).create().get();
        // onBind connects a fresh Browser and calls onBrowserConnected, where the assertions below
        // expect the bar button to get its icon, title and shown state.
        browser = ((AddonService.BrowserBinder) extension.onBind(new Intent())).getBrowser();
    }

    @After
    public void tearDown() {
        converter.stop(0);
        System.clearProperty(HttpUtils.PROPERTY_CONVERTER_URL);
    }

    /** Opens the page and presses the bar button; returns what the press started. */
    private Intent press(String url) {
        browser.tabs.open(url);
        browser.addonBarAction.press();
        // The press may post work to the main looper, so the looper is drained before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(extension).getNextStartedActivity();
    }

    @Test
    public void barButtonOpensTheFileNameScreenOrToasts() {
        assertNotNull(browser.addonBarAction.getIcon());
        assertEquals(extension.getString(R.string.app_name), browser.addonBarAction.getTitle());
        assertTrue(browser.addonBarAction.isShown());

        // An empty address starts nothing and shows a toast instead.
        assertNull(press(""));
        assertEquals("Empty URL.", ShadowToast.getTextOfLatestToast());

        Intent started = press(PAGE);
        assertEquals(Web2PDFActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PAGE, started.getStringExtra(Web2PDFActivity.EXTRA_URL));
        // NEW_TASK is needed because the activity is started from a Service context rather than
        // from an Activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With no tab open, getCurrent throws RemoteException, and the press must end in a toast
        // rather than a started activity.
        browser.tabs.closeAll();
        browser.addonBarAction.press();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Malformed URL: " + PAGE, ShadowToast.getTextOfLatestToast());

        String from = "launch/launch_from/dolphin_rightsidebar";
        // All three presses, including the empty and tab-less ones, report a launch and the
        // sidebar source. Only the first press since reset() counts as a first launch, and binding
        // alone reports nothing.
        assertEquals(Arrays.asList("launch/first_launch/installed_dolphin_int", from,
                "launch/normal_launch/installed_dolphin_int", from, "launch/normal_launch/installed_dolphin_int", from),
                TestSupport.events("launch/"));
    }

    @Test
    public void savedPageBecomesABrowserDownload() throws Exception {
        // press returns the intent the service started, so the screen gets exactly the extras the
        // bar button gives.
        Web2PDFActivity screen = Robolectric.buildActivity(Web2PDFActivity.class, press(PAGE)).setup().get();
        EditText name = screen.findViewById(R.id.edit_filename);
        assertEquals("www-example-org", name.getText().toString());
        name.setText("report");
        screen.findViewById(R.id.button_save).performClick();
        // The toast and the finish come at once; the conversion runs later in an AsyncTask.
        assertEquals(screen.getString(R.string.converting), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(TestSupport.events().contains("button/click/save_btn"));

        // Waits for the conversion, whose result comes back as a start of the Extension service.
        TestSupport.awaitBackground();
        Intent request = shadowOf(screen).getNextStartedService();
        assertEquals(Extension.class.getName(), request.getComponent().getClassName());
        // Robolectric records started services without running them, so the test delivers the
        // request itself.
        extension.onStartCommand(request, 0, 1);

        List<DownloadInfo> downloads = browser.downloads.getAll();
        assertEquals(1, downloads.size());
        DownloadInfo download = downloads.get(0);
        // The download address joins the path from the local server to the default converter's
        // host, not to the local server's address.
        assertEquals("http://pdfcrowd.com" + ConverterServer.pathFor(PAGE), download.uri);
        assertEquals("report.pdf", download.fileName);
        assertEquals("report.pdf", download.hint);
        assertEquals("application/pdf", download.mimeType);
        // The file name is also the hint, and the type is set to PDF.
        assertEquals(1, download.visibility);

        extension.onUnbind(new Intent());
        // Once unbound, the browser refuses downloads with RemoteException. The service is
        // expected to toast and add no second download.
        extension.onStartCommand(request, 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, downloads.size());
        assertEquals("Download failed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAConverterPathTheDownloadUsesTheFallbackConverter() throws Exception {
        // An empty address gets null. Once the server is stopped, a real address also gets null,
        // because the failed connection ends in IOException.
        assertNull(HttpUtils.getWebConvertPdfUri(""));
        converter.stop(0);
        assertNull(HttpUtils.getWebConvertPdfUri(PAGE));

        // The request carries only the file name; EXTRA_URI is set to null below.
        Intent request = new Intent(extension, Extension.class).putExtra(Extension.EXTRA_FILE_NAME, "report.pdf");
        // A request before the browser connects is dropped.
        Extension unbound = Robolectric.buildService(Extension.class).create().get();
        // The unbound service has no browser, so this only checks that no exception escapes.
        unbound.onStartCommand(request, 0, 1);

        // The press is needed only to open the tab whose address the fallback uses; its started
        // activity is ignored.
        press(PAGE);
        extension.onStartCommand(request.putExtra(Extension.EXTRA_URI, (String) null), 0, 1);
        // With no converter path, the download address is the fallback converter's address built
        // from the current tab's page address, encoded as UTF-8.
        assertEquals("http://www.web2pdfconvert.com/engine.aspx?curl=" + URLEncoder.encode(PAGE, "UTF-8")
                + "&outputmode=service", browser.downloads.getAll().get(0).uri);
    }
}
