/*
 * Collects one calendar event, either typed into the form or picked from the device calendar,
 * turns it into a VEVENT text block and hands that to an encode activity that renders it as a QR
 * code. The date and time fields open picker dialogs through showDialog. The shared fields year,
 * month, day, hour and minute seed those dialogs, and dateIndex or timeIndex decides which field
 * receives the picked value. Picking from the calendar needs READ_CALENDAR and WRITE_CALENDAR; on
 * M and later they are requested at runtime, and a denial sends the user to the app's settings
 * screen. Ad requests follow the ads_const preference: 0 gives plain requests, and any other value
 * adds the non-personalized extras bundle.
 */
package epic.qrbarcode.scanner;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.zxing.BarcodeFormat;

import epic.qrbarcode.scanner.support.CalendarModel;
import epic.qrbarcode.scanner.support.ConnectiveCheckingActivity;
import epic.qrbarcode.scanner.support.LogUtils;
import epic.qrbarcode.scanner.support.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class CalendarActivity extends AppCompatActivity {

    /**
     * Chooses where a picked time goes: 0 writes to ed_from_time and 1 to ed_to_time. Each time
     * field's click listener sets it before the dialog opens, because both fields share one dialog
     * and one listener.
     */
    int                 timeIndex        = 0;
    /**
     * Read from the pref_ads preferences in onCreate, with 0 when the key was never written. 0
     * sends plain ad requests; any other value adds the "npa" extras from
     * getNonPersonalizedAdsBundle.
     */
    int                 ads_const;
    ArrayAdapter<String> arrayAdapter;
    Toolbar              toolbar;
    TextView             lbl_what, lbl_from, lbl_to, lbl_where, lbl_desc;
    EditText             ed_event_name, ed_from_date, ed_from_time, ed_to_date, ed_to_time, ed_event_location,
                         ed_event_desc;
    Button               btn_encode, btn_pick_contact;
    // Variable for storing current date and time
    int                  year;
    /**
     * Holds the 0-based Calendar month when seeded by setCurrentDateOnView, but the 1-based month
     * after onDateSet. The seeding before each showDialog puts it back in the 0-based form the
     * DatePickerDialog needs.
     */
    int                  month;
    int                  day;
    int                  hour;
    int                  minute;
    ConnectiveCheckingActivity con;
    Context                    mContext;
    SharedPreferences          spref;
    InterstitialAd             mInterstitialAd1;
    RelativeLayout             layout;
    /**
     * Filled by readCalendarEvent in cursor order, one entry per event row. show_alert reads it by
     * the clicked list position, so its entries must line up with the titles shown in the list.
     */
    List<CalendarModel> mCal_details = new ArrayList<>();

    /**
     * Ids passed to showDialog; onCreateDialog switches on them to build the matching picker.
     */
    static final int DATE_DIALOG_ID = 999;
    static final int TIME_DIALOG_ID = 1111;
    /**
     * 0 sends a picked date to ed_from_date and 1 to ed_to_date. It is read inside the shared
     * datePickerListener.
     */
    int dateIndex = 0;

    /**
     * Called once during setup and again each time the interstitial closes, so that a loaded ad is
     * ready for the next back press.
     */
    private void requestNewInterstitial() {
        if (ads_const == 0) {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
            mInterstitialAd1.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
            mInterstitialAd1.loadAd(adRequest);
        }
    }

    /**
     * AdMob reads the "npa" extra set to "1" as a request for non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN moves the window so the focused field stays visible above the keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_calendar);
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);
        mInterstitialAd1 = new InterstitialAd(this);
        layout = findViewById(R.id.adView);
        // The interstitial object is created even when ads are off, so onBackPressed can always
        // call isLoaded on it. When ads are off it never loads, and back finishes at once.
        if (Epic_const.isActive_adMob) {
            try {
                mInterstitialAd1.setAdUnitId(Epic_const.INTRESTITIAL_AD_PUB_ID);
                mInterstitialAd1.setAdListener(new AdListener() {
                    // onBackPressed shows the ad instead of finishing, so closing the ad preloads
                    // the next one and then ends the activity.
                    @Override public void onAdClosed() {
                        requestNewInterstitial();
                        finish();
                    }
                });
                requestNewInterstitial();
                // Creating adView
                if (ads_const == 0) {
                    AdView adView = new AdView(this);
                    adView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    // Add adView to your view hierarchy
                    layout.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } else {
                    AdView adView = new AdView(this);
                    adView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    // Add adView to your view hierarchy
                    layout.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
                    adView.loadAd(adRequest);
                }
            } catch (Exception e) {
            }
        }
        con = new ConnectiveCheckingActivity(this);
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar exists here. The
        // up arrow's click reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Calendar");
        toolbar.setTitleTextColor(Color.parseColor("#000000"));
        mContext = CalendarActivity.this;

        lbl_what = findViewById(R.id.lbl_what);
        lbl_from = findViewById(R.id.lbl_from);
        lbl_to = findViewById(R.id.lbl_to);
        lbl_where = findViewById(R.id.lbl_where);
        lbl_desc = findViewById(R.id.lbl_desc);
        ed_event_name = findViewById(R.id.ed_event_name);
        ed_from_date = findViewById(R.id.ed_from_date);
        ed_from_time = findViewById(R.id.ed_from_time);
        ed_to_date = findViewById(R.id.ed_to_date);
        ed_to_time = findViewById(R.id.ed_to_time);
        ed_event_location = findViewById(R.id.ed_event_location);
        ed_event_desc = findViewById(R.id.ed_event_desc);
        btn_encode = findViewById(R.id.btn_encode);
        btn_pick_contact = findViewById(R.id.btn_pick_contact);

        // Activity.showDialog builds a dialog through onCreateDialog only the first time an id is
        // used and reuses it afterwards. The reseeding therefore shapes only the first opening;
        // later openings show the last picked date.
        ed_from_date.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dateIndex=0;
                setCurrentDateOnView();
                showDialog(DATE_DIALOG_ID);
            }
        });
        ed_to_date.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dateIndex=1;
                setCurrentDateOnView();
                showDialog(DATE_DIALOG_ID);
            }
        });
        ed_from_time.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                timeIndex = 0;
                setCurrentTimeOnView();
                showDialog(TIME_DIALOG_ID);
            }
        });
        ed_to_time.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                timeIndex = 1;
                setCurrentTimeOnView();
                showDialog(TIME_DIALOG_ID);
            }
        });

        // This button opens the list of device calendar events. Below M, permissions are granted
        // at install, so the list opens directly.
        btn_pick_contact.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (EasyPermissions.hasPermissions(CalendarActivity.this,
                            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
                        show_alert();
                    } else {
                        // The result comes back in onRequestPermissionsResult with
                        // Utils.RC_CALENDAR. The READ-then-WRITE order here fixes the index order
                        // of grantResults there.
                        ActivityCompat.requestPermissions(CalendarActivity.this,
                                new String[] { Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR },
                                Utils.RC_CALENDAR);
                    }
                } else {
                    show_alert();
                }
            }
        });
        // Builds the QR payload from the typed fields: a readable copy for display and a VEVENT
        // block for encoding.
        btn_encode.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String while_calendar_data = "";
                String ename = ed_event_name.getText().toString().trim();
                String eFd = ed_from_date.getText().toString().trim();
                String efT = ed_from_time.getText().toString().trim();
                String eTd = ed_to_date.getText().toString().trim();
                String etT = ed_to_time.getText().toString().trim();
                String eLocation = ed_event_location.getText().toString().trim();
                String eDesc = ed_event_desc.getText().toString().trim();

                // Each of the seven fields is required; because the values are trimmed first, a
                // field holding only spaces counts as empty.
                if (ename.equals("") || eFd.equals("") || efT.equals("") || eTd.equals("") || etT.equals("")
                        || eLocation.equals("") || eDesc.equals("")) {
                    Toast.makeText(CalendarActivity.this, "Insert all data", Toast.LENGTH_LONG).show();
                } else {
                    // This readable copy keeps the original 12-hour times and is passed as the
                    // "text" extra next to the VEVENT.
                    while_calendar_data =
                            ename + "\n" + eFd + " " + efT + "\n" + eTd + " " + etT + "\n" + eLocation + "\n" + eDesc;
                    // The 12-hour text becomes 24-hour, for example "09:30 PM" becomes "2130" and
                    // then "T213000", a local time.
                    try {
                        SimpleDateFormat twelveHour = new SimpleDateFormat("hh:mm a", Locale.US);
                        SimpleDateFormat twentyFourHour = new SimpleDateFormat("HHmm", Locale.US);
                        // If parsing fails, the 12-hour text is kept, and the later removals of
                        // ":", "AM", "PM" and spaces still reduce it to digits.
                        efT = twentyFourHour.format(twelveHour.parse(efT));
                        etT = twentyFourHour.format(twelveHour.parse(etT));
                    } catch (ParseException e) {
                    }
                    // Trace: the "yyyy/MM/dd" text from onDateSet becomes "yyyyMMdd". With "09:30
                    // PM" already turned into "2130", it becomes "yyyyMMddT213000".
                    eFd = eFd.replace("/", "");
                    efT = efT.replace(":", "");
                    eFd += "T" + efT + "00";
                    eFd = eFd.replace("AM", "");
                    eFd = eFd.replace("PM", "");
                    eTd = eTd.replace("/", "");
                    etT = etT.replace(":", "");
                    eTd += "T" + etT + "00";
                    eTd = eTd.replace("AM", "");
                    eTd = eTd.replace("PM", "");
                    // Once the time is 24-hour, the AM/PM and space removals match nothing.
                    eFd = eFd.replace(" ", "");
                    eTd = eTd.replace(" ", "");
                    // %n puts the platform line separator after each of the seven lines, including
                    // END:VEVENT.
                    String finala = String.format("%s%n%s%n%s%n%s%n%s%n%s%n%s%n", "BEGIN:VEVENT", "SUMMARY:" + ename,
                            "DTSTART;VALUE=DATE:" + eFd, "DTEND;VALUE=DATE:" + eTd, "LOCATION:" + eLocation,
                            "DESCRIPTION:" + eDesc, "END:VEVENT");
                    LogUtils.i("finala " + finala);
                    // create_code starts the encoder and finishes this activity.
                    create_code(finala, while_calendar_data);
                }
            }
        });
        // Seeds today's date once at startup; each date field's listener reseeds it before opening
        // the dialog.
        setCurrentDateOnView();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When an interstitial is loaded, back shows it, and its onAdClosed finishes the activity;
     * otherwise back finishes directly.
     */
    @Override public void onBackPressed() {
        if (mInterstitialAd1 == null) {
            finish();
        } else {
            if (mInterstitialAd1.isLoaded()) {
                mInterstitialAd1.show();
            } else {
                finish();
            }
        }
    }

    /**
     * Calendar.MONTH is 0-based, which matches what the DatePickerDialog constructor expects.
     */
    public void setCurrentDateOnView() {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * HOUR_OF_DAY gives 0 to 23, the range that TimePickerDialog takes.
     */
    public void setCurrentTimeOnView() {
        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case TIME_DIALOG_ID:
            // false selects the 12-hour picker view; the listener still receives hours from 0 to
            // 23.
            return new TimePickerDialog(CalendarActivity.this, timePickerListener, hour, minute, false);
        case DATE_DIALOG_ID:
            return new DatePickerDialog(this, datePickerListener, year, month, day);
        }
        // Any other id yields no dialog.
        return null;
    }

    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener datePickerListener =
            new DatePickerDialog.OnDateSetListener() {

                @Override public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                        int selectedDay) {
                    year = selectedYear;
                    // Stored 1-based for display: a selectedMonth of 0 becomes month 1 and then
                    // "01".
                    month = selectedMonth + 1;
                    day = selectedDay;
                    String current_date = "";
                    String month_n = "" + month;
                    String day_n = "" + day;
                    // Zero padding keeps the fixed yyyy/MM/dd width, so day 5 becomes "05". The
                    // encoder later strips the slashes and relies on exactly eight digits.
                    if (day < 10) {
                        day_n = "0" + day;
                    }
                    if (month < 10) {
                        month_n = "0" + month;
                    }
                    current_date =
                            Integer.toString(selectedYear) + "/" + month_n + "/" + day_n;
                    // Show the selected date in the from or to field
                    if (dateIndex == 0) {
                        ed_from_date.setText(current_date);
                    } else if (dateIndex == 1) {
                        ed_to_date.setText(current_date);
                    }
                }
            };

    /**
     * Pads 0 to 9 to two digits, so 7 becomes "07"; larger values are returned unchanged.
     */
    private static String utilTime(int value) {

        if (value < 10) return "0" + String.valueOf(value);
        else return String.valueOf(value);
    }

    /**
     * Converts a 0 to 23 hour into the "hh:mm a" text that the encode step parses back. Traces:
     * 21:30 gives "09:30 PM", 0:05 gives "12:05 AM", and 12:00 gives "12:00 PM". The result goes
     * to the from or to field according to timeIndex.
     */
    private void updateTime(int hours, int mins) {

        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }

        String minutes = "";
        if (mins < 10) minutes = "0" + mins;
        else minutes = String.valueOf(mins);

        // Append in a StringBuilder
        String alarmTime = new StringBuilder().append(utilTime(hours)).append(":").append(minutes)
                .append(" ").append(timeSet).toString();

        if (timeIndex == 0) {
            ed_from_time.setText(alarmTime);
        } else if (timeIndex == 1) {
            ed_to_time.setText(alarmTime);
        }
    }

    // the callback received when the user "sets" the time in the dialog
    private TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                    // Keeps the picked values in the shared fields before they are formatted.
                    hour = selectedHour;
                    minute = selectedMinute;
                    // show the selected time in its field
                    updateTime(hour, minute);
                }
            };

    /**
     * Lists event titles as single-choice rows; a tap builds the payload from the mCal_details
     * entry at the same position and encodes it.
     */
    public void show_alert() {
        if (readCalendarEvent().size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CalendarActivity.this);
            arrayAdapter = new ArrayAdapter<String>(CalendarActivity.this,
                    android.R.layout.simple_list_item_single_choice, readCalendarEvent());
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    String name = mCal_details.get(which).name;
                    String from_date = mCal_details.get(which).from_date;
                    String to_date = mCal_details.get(which).to_date;
                    String event_loc = mCal_details.get(which).event_loc;
                    String event_desc = mCal_details.get(which).event_desc;
                    // The provider can return null for columns such as description or
                    // eventLocation. Each null becomes "" so the text never contains "null".
                    if (name == null) {
                        name = "";
                    }
                    if (from_date == null) {
                        from_date = "";
                    }
                    if (to_date == null) {
                        to_date = "";
                    }
                    if (event_loc == null) {
                        event_loc = "";
                    }
                    if (event_desc == null) {
                        event_desc = "";
                    }
                    String while_calendar_data =
                            name + "\n" + from_date + "\n" + to_date + "\n" + event_loc + "\n" + event_desc;
                    // getDate gives "yyyy/MM/dd 21:30:00", which becomes "yyyyMMddT213000", a local time.
                    // getDate emits no AM/PM, so those replacements match nothing.
                    from_date = from_date.replace("/", "");
                    from_date = from_date.replace(":", "");
                    from_date = from_date.replace("AM", "");
                    // The single space between the date and time from getDate becomes the "T"
                    // separator; the later space removals then find nothing.
                    from_date = from_date.replace(" ", "T");
                    from_date = from_date.replace("PM", "");
                    to_date = to_date.replace("/", "");
                    to_date = to_date.replace(":", "");
                    to_date = to_date.replace("AM", "");
                    to_date = to_date.replace(" ", "T");
                    to_date = to_date.replace("PM", "");
                    from_date = from_date.replace(" ", "");
                    to_date = to_date.replace(" ", "");

                    String finala = String.format("%s%n%s%n%s%n%s%n%s%n%s%n%s%n", "BEGIN:VEVENT", "SUMMARY:" + name,
                            "DTSTART;VALUE=DATE:" + from_date, "DTEND;VALUE=DATE:" + to_date,
                            "LOCATION:" + event_loc, "DESCRIPTION:" + event_desc, "END:VEVENT");
                    LogUtils.i("finala " + finala);
                    create_code(finala, while_calendar_data);
                    dialog.dismiss();
                }
            });

            builder.show();
        } else {
            // Shown when the provider returns no event rows.
            Toast.makeText(CalendarActivity.this, "No Event in your Calendar", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Queries the calendar provider's events table with six columns. It returns the titles for the
     * list and appends one CalendarModel per row to mCal_details. Column indices follow the
     * projection: 1 title, 2 description, 3 dtstart, 4 dtend, 5 eventLocation. The start and end
     * values are epoch milliseconds, which getDate formats.
     */
    public ArrayList<String> readCalendarEvent() {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> times = new ArrayList<>();
        ArrayList<String> endDates = new ArrayList<>();
        ArrayList<String> descriptions = new ArrayList<>();
        ArrayList<String> locations = new ArrayList<>();

        Uri uri = Uri.parse("content://com.android.calendar/events");
        String[] projection =
                new String[] { "calendar_id", "title", "description", "dtstart", "dtend", "eventLocation" };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        // The loop runs getCount times and advances the cursor at the end of each pass; with no
        // rows it runs zero times.
        cursor.moveToFirst();
        String[] CalNames = new String[cursor.getCount()];
        titles.clear();
        times.clear();
        endDates.clear();
        descriptions.clear();
        for (int i = 0; i < CalNames.length; i++) {
            titles.add(cursor.getString(1));
            times.add(getDate(Long.parseLong(cursor.getString(3))));
            // A recurring event has no dtend, so its end is taken as its start.
            endDates.add(getDate(Long.parseLong(cursor.getString(cursor.isNull(4) ? 3 : 4))));
            descriptions.add(cursor.getString(2));
            locations.add(cursor.getString(5));
            CalNames[i] = cursor.getString(1);
            Log.i("", " title :" + cursor.getString(1) + " desc: " + cursor.getString(2) + " startdate : " + cursor
                    .getString(3) + " enddate : " + cursor.getString(4) + " location : " + cursor.getString(5));
            // Arguments passed in the order title, start, end, location, description, with the
            // same null-dtend fallback as endDates.
            CalendarModel obj = new CalendarModel(cursor.getString(1), getDate(Long.parseLong(cursor.getString(3))),
                    getDate(Long.parseLong(cursor.getString(cursor.isNull(4) ? 3 : 4))), cursor.getString(5), cursor.getString(2));
            mCal_details.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        // Only the titles leave this method; the other local lists are discarded.
        return titles;
    }

    /**
     * Formats in the device's default time zone, with the 24-hour field: 13:05 formats as "13:05".
     */
    public static String getDate(long milliSeconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * The custom action is resolved through an intent filter. ENCODE_DATA carries the VEVENT to
     * encode, "text" carries the readable copy, and ENCODE_FORMAT asks for QR_CODE. finish removes
     * this form, so back from the encoder does not return here.
     */
    public void create_code(String data, String realData) {
        Intent encodeIntent = new Intent("epic.qrbarcode.scanner.android.ENCODE");
        encodeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        encodeIntent.putExtra("ENCODE_TYPE", "CALENDAR_TYPE");
        encodeIntent.putExtra("ENCODE_DATA", data);
        encodeIntent.putExtra("text", realData);
        encodeIntent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
        encodeIntent.putExtra("typename", "calendar");
        startActivity(encodeIntent);
        finish();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        switch (requestCode) {
        case Utils.RC_CALENDAR:
            // An interrupted request gives no results.
            if (grantResults.length < 2) return;
            // Indices follow the request order, READ then WRITE.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Checks again through EasyPermissions before opening the event list.
                if (EasyPermissions.hasPermissions(CalendarActivity.this,
                        Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
                    show_alert();
                }
            } else {
                // On denial this opens the app details settings screen. Returning from it calls
                // onActivityResult with Utils.RC_CALENDAR.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                final Uri urii = Uri.parse("package:" + getPackageName());
                intent.setData(urii);
                startActivityForResult(intent, Utils.RC_CALENDAR);
                Toast.makeText(this, "Enable All the Permissions", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the user comes back from settings, checks again and opens the event list only if
        // both permissions are now held.
        if (requestCode == Utils.RC_CALENDAR) {
            if (EasyPermissions.hasPermissions(CalendarActivity.this, Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR)) {
                show_alert();
            }
        }
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
