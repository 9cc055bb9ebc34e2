/*
 * Checks both scanning paths under Robolectric: frames holding ZXing-drawn codes are fed to the
 * capture screen's camera through its preview callback, and pictures are handed back to the file
 * tile through a registered content provider, then the decoded text shown on screen is compared.
 * Each successful decode is expected in the history list as format and text on two lines, newest
 * first, while a blank picture records nothing.
 */
package epic.qrbarcode.scanner.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import epic.qrbarcode.scanner.CalendarActivityTest;
import epic.qrbarcode.scanner.HistoryActivity;
import epic.qrbarcode.scanner.MainActivity;
import epic.qrbarcode.scanner.R;
import epic.qrbarcode.scanner.support.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowActivity shadow = shadowOf(home);

    /**
     * A new helper on the application context reads the same database the screens write, so their
     * entries show up here.
     */
    static List<String> history() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).list(DatabaseHelper.HISTORY);
    }

    /** A 640x480 grey picture, white but for the code drawn at (20, 20). */
    static int[] picture(String text, BarcodeFormat format, int width, int height) throws Exception {
        int[] grey = new int[640 * 480];
        Arrays.fill(grey, 255);
        if (text != null) {
            BitMatrix code = new MultiFormatWriter().encode(text, format, width, height);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    // Pixels are row-major at index y * 640 + x and the code sits 20 pixels in, so
                    // it must be at most 620 by 460; the 500 by 120 barcode below fits. Dark
                    // modules become 0, light ones 255.
                    grey[(y + 20) * 640 + x + 20] = code.get(x, y) ? 0 : 255;
                }
            }
        }
        return grey;
    }

    /** Opens the camera screen from a home tile and gives its camera one NV21 frame. */
    CaptureActivity scan(int tile, int[] grey) {
        home.findViewById(tile).performClick();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, shadow.getNextStartedActivity()).setup().get();
        // An NV21 frame is a 307200-byte luma plane followed by 153600 bytes of interleaved chroma
        // at quarter resolution; 128 is neutral chroma, so the frame is plain grey.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < grey.length; i++) {
            // Only the luma plane is written; 255 cast to a byte is -1, which reads back as 255
            // when taken as unsigned.
            frame[i] = (byte) grey[i];
        }
        // capture.camera stays null unless the camera permission was granted, as the first test
        // shows.
        shadowOf(capture.camera).invokePreviewCallback(frame);
        return capture;
    }

    @Test public void cameraFramesAreDecodedAndRecorded() throws Exception {
        home.findViewById(R.id.lin_qrscan).performClick();
        CaptureActivity denied = Robolectric.buildActivity(CaptureActivity.class, shadow.getNextStartedActivity()).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(denied.camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A blank frame keeps the prompt and adds nothing to the history.
        CaptureActivity capture = scan(R.id.lin_qrscan, picture(null, null, 0, 0));
        assertEquals("Point the camera at a code", capture.txt_text.getText().toString());
        assertTrue(history().isEmpty());

        capture = scan(R.id.lin_qrscan, picture("hello scan", BarcodeFormat.QR_CODE, 300, 300));
        assertEquals("hello scan", capture.txt_text.getText().toString());
        capture = scan(R.id.lin_barcode, picture("ABC-12345", BarcodeFormat.CODE_128, 500, 120));
        assertEquals("ABC-12345", capture.txt_text.getText().toString());
        // The barcode was scanned last, so it is listed first.
        assertEquals(Arrays.asList("CODE_128\nABC-12345", "QR_CODE\nhello scan"), history());
    }

    /** Picks a picture through the file tile, the test's provider standing for the gallery. */
    String pickPicture(int[] grey) throws Exception {
        for (int i = 0; i < grey.length; i++) {
            // Turns grey g into opaque ARGB: multiplying by 0x010101 copies g into red, green and
            // blue, and the OR sets full alpha, so 255 gives 0xFFFFFFFF. The caller's array is
            // changed in place.
            grey[i] = 0xFF000000 | grey[i] * 0x010101;
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(grey, 640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The provider gets one row whose _data column holds the file's path, for the app to
        // resolve the picked content URI to a file.
        CalendarActivityTest.Events.rows = new MatrixCursor(new String[] { "_data" });
        CalendarActivityTest.Events.rows.addRow(new Object[] { file.getPath() });
        home.findViewById(R.id.lin_file).performClick();
        // The file tile starts an activity for a result; answering it with RESULT_OK and a URI
        // under the gallery authority plays the picker's part.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));
        Intent decode = shadow.getNextStartedActivity();
        assertEquals("picked.png", decode.getStringExtra("img_name"));
        CaptureCodeActivity screen = Robolectric.buildActivity(CaptureCodeActivity.class, decode).setup().get();
        return screen.txt_text.getText().toString();
    }

    @Test public void pickedPicturesAreDecodedAndRecorded() throws Exception {
        // The provider must be registered before any pick, under the same authority as the URI
        // that pickPicture hands back.
        Robolectric.setupContentProvider(CalendarActivityTest.Events.class, "gallery");
        assertEquals("No QR code or barcode found in this picture", pickPicture(picture(null, null, 0, 0)));
        assertTrue(history().isEmpty());
        assertEquals("from a file", pickPicture(picture("from a file", BarcodeFormat.QR_CODE, 300, 300)));
        assertEquals(Arrays.asList("QR_CODE\nfrom a file"), history());
    }

    @Test public void historyListsNewestFirst() {
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("No scanned codes yet", ((TextView) screen.findViewById(R.id.txt_empty)).getText().toString());
        new DatabaseHelper(screen).addHistory("QR_CODE", "first");
        new DatabaseHelper(screen).addHistory("EAN_13", "5901234123457");
        // A second screen is built after the inserts, so its list is filled from the two rows just
        // added.
        ListView list = Robolectric.buildActivity(HistoryActivity.class).setup().get().findViewById(R.id.list);
        assertEquals(2, list.getCount());
        assertEquals("EAN_13\n5901234123457", list.getItemAtPosition(0));
        assertEquals("QR_CODE\nfirst", list.getItemAtPosition(1));
    }
}
