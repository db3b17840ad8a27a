/*
 * A name with a space and an empty name must each be refused with the illegal-name toast, and the
 * screen must stay open. Cancel must close the screen.
 */
package addon.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import addon.TestSupport;

import android.content.Intent;
import android.widget.EditText;

import mobi.rentanix.mypdf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The file-name screen's rule and Cancel; a good name is saved in ExtensionTest. */
@RunWith(RobolectricTestRunner.class)
public class Web2PDFActivityTest {

    private Web2PDFActivity screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The screen is started with the page address extra, as the bar button starts it.
        Intent intent = new Intent().putExtra(Web2PDFActivity.EXTRA_URL, "https://www.example.org/a");
        screen = Robolectric.buildActivity(Web2PDFActivity.class, intent).setup().get();
    }

    @Test
    public void illegalNamesToastAndCancelCloses() {
        EditText name = screen.findViewById(R.id.edit_filename);
        for (String illegal : new String[] {"my report", ""}) {
            // The toasts are reset for each name, so each check sees only the toast from its own
            // save.
            ShadowToast.reset();
            // The name field is overwritten on each pass, replacing the suggested name and the
            // previous illegal one.
            name.setText(illegal);
            screen.findViewById(R.id.button_save).performClick();
            assertEquals(screen.getString(R.string.toast_illegal_filename), ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
        }
        screen.findViewById(R.id.button_cancel).performClick();
        assertTrue(screen.isFinishing());
        // There are three button events: two refused saves and one cancel. Refused saves are
        // reported as well.
        assertEquals(3, TestSupport.events("button/").size());
        assertTrue(TestSupport.events().contains("button/click/cancel_btn"));
    }
}
