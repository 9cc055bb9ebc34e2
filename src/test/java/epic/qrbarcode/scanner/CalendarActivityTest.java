/*
 * Drives CalendarActivity under Robolectric: filling the event form through its date and time
 * dialogs, building a VEVENT from calendar rows served by a fake provider, requesting calendar
 * permissions and showing the interstitial on back. JUnit makes a new instance per test, so form
 * is a fresh, fully set-up activity each time. Events.rows is static and must be assigned before
 * any query reaches the provider.
 */
package epic.qrbarcode.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    /** Stands for a content provider of the device: the calendar, or the gallery. */
    public static class Events extends ContentProvider {
        /**
         * Static so a test can fill rows after Robolectric has created the provider; it must be
         * assigned before the first query, or query dereferences null.
         */
        public static MatrixCursor rows;

        @Override public boolean onCreate() {
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rewinds to before the first row because the same cursor is returned for every query;
            // without it a second pick would start at the end and read nothing.
            rows.moveToPosition(-1);
            return rows;
        }

        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Built with setup(), so create, start and resume have all run before each test body.
     */
    CalendarActivity form = Robolectric.buildActivity(CalendarActivity.class).setup().get();
    ShadowActivity shadow = shadowOf(form);

    /**
     * Expected encoding of the first test's form: DTSTART and DTEND are year, month and day
     * digits, then T, then hour, minute and second, e.g. hour 13 minute 5 becomes 130500.
     */
    static final String VEVENT = "BEGIN:VEVENT\nSUMMARY:Party\nDTSTART;VALUE=DATE:20260307T130500\n"
            + "DTEND;VALUE=DATE:20260308T093000\nLOCATION:Hall\nDESCRIPTION:Cake\nEND:VEVENT\n";

    /**
     * For a date, a, b and c are year, zero-based month and day; for a time, a and b are hour and
     * minute and c is unused.
     */
    void pick(int field, int a, int b, int c) {
        form.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(a, b, c);
            ((DatePickerDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        } else {
            ((TimePickerDialog) dialog).updateTime(a, b);
            ((TimePickerDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        }
        // Lets any work the dialog queued on the main looper finish before the caller asserts on
        // the field.
        shadowOf(form.getMainLooper()).idle();
    }

    @Test public void encodeSendsTheEventOnlyWhenEveryFieldIsFilled() {
        form.ed_event_name.setText("Party");
        // Month 2 shows as 03 in the field because DatePickerDialog counts months from zero.
        pick(R.id.ed_from_date, 2026, 2, 7);
        pick(R.id.ed_from_time, 13, 5, 0);
        pick(R.id.ed_to_date, 2026, 2, 8);
        pick(R.id.ed_to_time, 9, 30, 0);
        form.ed_event_location.setText("Hall");
        assertEquals("2026/03/07", form.ed_from_date.getText().toString());
        // Shown on a 12-hour clock: 13:05 becomes 01:05 PM.
        assertEquals("01:05 PM", form.ed_from_time.getText().toString());
        assertEquals("09:30 AM", form.ed_to_time.getText().toString());
        // A description of only a space counts as missing, so the form refuses with a toast and
        // starts nothing.
        form.ed_event_desc.setText(" ");
        form.btn_encode.performClick();
        assertEquals("Insert all data", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        form.ed_event_desc.setText("Cake");
        form.btn_encode.performClick();
        Intent sent = shadow.getNextStartedActivity();
        assertEquals("epic.qrbarcode.scanner.android.ENCODE", sent.getAction());
        assertEquals(VEVENT, sent.getStringExtra("ENCODE_DATA"));
        // The readable caption joins the fields with line breaks, with each date and its time
        // separated by a space.
        assertEquals("Party\n2026/03/07 01:05 PM\n2026/03/08 09:30 AM\nHall\nCake", sent.getStringExtra("text"));
        assertEquals("QR_CODE", sent.getStringExtra("ENCODE_FORMAT"));
    }

    @Test public void pickListsTheCalendarEventsAndSendsTheTappedOne() {
        // Pins the default zone to UTC, so the millisecond start and end values format to the same
        // wall-clock text on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Registers Events under the calendar provider's authority, so the form's event query is
        // answered from Events.rows.
        Robolectric.setupContentProvider(Events.class, "com.android.calendar");
        // Both calendar permissions are granted, so the pick goes straight to the query instead of
        // requesting permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // An empty cursor with the event columns; a pick against it gives the no-event toast
        // below.
        Events.rows = new MatrixCursor(new String[] { "calendar_id", "title", "description", "dtstart", "dtend", "eventLocation" });
        form.btn_pick_contact.performClick();
        assertEquals("No Event in your Calendar", ShadowToast.getTextOfLatestToast());

        // The chooser lists titles in cursor order, and tapping position 1 picks the second row.
        Events.rows.addRow(new Object[] { 1, "Meeting", "Plans", "1772875800000", "1772881200000", "Office" });
        // A null description and a null end: the expected result has an empty DESCRIPTION and a
        // DTEND equal to DTSTART.
        Events.rows.addRow(new Object[] { 1, "Lunch", null, "1772895600000", null, "Cafe" });
        form.btn_pick_contact.performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, list.getCount());
        assertEquals("Meeting", list.getItemAtPosition(0));
        assertEquals("Lunch", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        assertEquals("BEGIN:VEVENT\nSUMMARY:Lunch\nDTSTART;VALUE=DATE:20260307T150000\n"
                + "DTEND;VALUE=DATE:20260307T150000\nLOCATION:Cafe\nDESCRIPTION:\nEND:VEVENT\n",
                shadow.getNextStartedActivity().getStringExtra("ENCODE_DATA"));
    }

    /**
     * Nothing is granted here, so the click requests both calendar permissions with request code
     * 125, the value of Utils.RC_CALENDAR, instead of querying.
     */
    @Test public void pickWithoutPermissionAsksForIt() {
        form.btn_pick_contact.performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(125, request.requestCode);
        assertEquals(Manifest.permission.READ_CALENDAR, request.requestedPermissions[0]);
        assertEquals(Manifest.permission.WRITE_CALENDAR, request.requestedPermissions[1]);
    }

    @Test public void backShowsALoadedAdAndItsClosingFinishes() {
        // Ad requests are read back from the log tag Ads; entry 1 must be the banner request with
        // no extras.
        assertEquals("banner loadAd " + Epic_const.BANNER_AD_PUB_ID + " extras {}", ShadowLog.getLogsForTag("Ads").get(1).msg);
        assertTrue(form.mInterstitialAd1.isLoaded());
        // The assertions expect back to use up the loaded interstitial and leave the screen
        // finishing once the ad closes.
        form.onBackPressed();
        assertFalse(form.mInterstitialAd1.isLoaded());
        assertTrue(form.isFinishing());
    }
}
