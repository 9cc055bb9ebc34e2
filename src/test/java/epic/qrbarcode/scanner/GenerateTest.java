/*
 * Runs the generate flows end to end from the home screen, following each started intent into the
 * next activity. One test fills the calendar form, encodes it, decodes the shown bitmap back with
 * ZXing and checks the saved row. The other checks that blank text and URL input is refused and
 * that both accepted entries reach the saved list, newest first. DatabaseHelper is opened directly
 * to read what the encoder stored.
 */
package epic.qrbarcode.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import epic.qrbarcode.scanner.support.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GenerateTest {
    /**
     * A fresh home screen for each test; its context also opens the same database the encoder
     * writes to.
     */
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

    <T> T open(Intent intent) throws Exception {
        // Resolved through the package manager, so the implicit ENCODE action maps to whichever
        // activity the manifest registers for it.
        String screen = home.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // Built with the same intent so its extras reach onCreate; the cast to T is unchecked, so
        // a wrong type fails only where the caller assigns the result.
        return (T) Robolectric.buildActivity(Class.forName(screen).asSubclass(android.app.Activity.class), intent).setup().get();
    }

    @Test public void calendarEventIsEncodedShownAndSaved() throws Exception {
        home.findViewById(R.id.lin_generate).performClick();
        GenerateQRActivity generate = open(shadowOf(home).getNextStartedActivity());
        generate.btn_calendar.performClick();
        CalendarActivity form = open(shadowOf(generate).getNextStartedActivity());
        // Text is set straight into the fields, skipping the date and time dialogs that
        // CalendarActivityTest drives.
        EditText[] fields = { form.ed_event_name, form.ed_from_date, form.ed_from_time, form.ed_to_date,
                form.ed_to_time, form.ed_event_location, form.ed_event_desc };
        String[] values = { "Talk", "2026/05/01", "10:00 AM", "2026/05/01", "11:00 AM", "Room 4", "Slides" };
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(values[i]);
        }
        form.btn_encode.performClick();
        Intent sent = shadowOf(form).getNextStartedActivity();
        android.app.Activity encoder = open(sent);

        // Reads the displayed bitmap back and decodes it, so the check covers the painting of the
        // matrix, not just the extras.
        Bitmap code = ((BitmapDrawable) ((ImageView) encoder.findViewById(R.id.img_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals(sent.getStringExtra("ENCODE_DATA"), new MultiFormatReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
        String text = "Talk\n2026/05/01 10:00 AM\n2026/05/01 11:00 AM\nRoom 4\nSlides";
        assertEquals(text, ((TextView) encoder.findViewById(R.id.txt_text)).getText().toString());
        // Exactly one saved row, typed calendar, above the same caption the encoder showed.
        assertEquals(Arrays.asList("calendar\n" + text), new DatabaseHelper(home).list(DatabaseHelper.SAVED));
    }

    @Test public void textAndUrlReachTheEncoderUnlessBlank() throws Exception {
        // Both tiles open a GenerateQRActivity, the second its URL subclass, so the same checks
        // cover both screens.
        int[] tiles = { R.id.lin_generate, R.id.lin_url };
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            GenerateQRActivity generate = open(shadowOf(home).getNextStartedActivity());
            // Spaces only are trimmed to empty, so no activity starts and the toast names this
            // screen's hint.
            generate.ed_text.setText("  ");
            generate.btn_generate.performClick();
            assertNull(shadowOf(generate).getNextStartedActivity());
            assertEquals("Insert " + generate.hint, ShadowToast.getTextOfLatestToast());

            // The index in the address keeps the two saved rows apart.
            generate.ed_text.setText("http://example.com/" + i);
            generate.btn_generate.performClick();
            android.app.Activity encoder = open(shadowOf(generate).getNextStartedActivity());
            assertEquals("http://example.com/" + i, ((TextView) encoder.findViewById(R.id.txt_text)).getText().toString());
        }
        home.findViewById(R.id.lin_saved).performClick();
        ListView saved = ((SavedQRActivity) open(shadowOf(home).getNextStartedActivity())).list;
        assertEquals(2, saved.getCount());
        // Newest first by _id: the URL row, saved second, comes before the text row.
        assertEquals("url\nhttp://example.com/1", saved.getItemAtPosition(0));
        assertEquals("text\nhttp://example.com/0", saved.getItemAtPosition(1));
    }
}
