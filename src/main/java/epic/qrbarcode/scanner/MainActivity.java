/*
 * Home screen of a QR and barcode scanner app. It sets up a toolbar, loads banner and interstitial
 * ads, and sends taps on its tiles to the scanning, generating, history, saved and URL screens.
 * Each navigation tile stores a destination number in ad_code. It then either shows an
 * interstitial that has finished loading or starts the target screen at once. When the
 * interstitial closes or fails to load, the ad listener reads ad_code and starts the matching
 * screen. The ads_const value read from shared preferences chooses between ordinary and
 * non-personalized ad requests. A gallery pick is turned into a file path and handed to
 * CaptureCodeActivity for decoding.
 */
package epic.qrbarcode.scanner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import epic.qrbarcode.scanner.android.CaptureActivity;
import epic.qrbarcode.scanner.android.CaptureCodeActivity;

import java.io.File;

public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate; the share and rate menu actions use it to read the package name for the
     * store link.
     */
    Context mContext;
    LinearLayout lin_qrscan, lin_generate, lin_barcode, lin_history, lin_saved,lin_file, lin_url;
    private static final int PERMISSION_REQUEST_CODE = 1;
    Toolbar toolbar;
    RelativeLayout layout;
    /**
     * One interstitial instance serves every tile. It is reloaded after each close, so a later tap
     * can show a fresh ad.
     */
    InterstitialAd mInterstitialAd1;
    /**
     * Read once in onCreate. 0 produces ordinary ad requests, and any other value adds the
     * non-personalized extras bundle.
     */
    int ads_const;
    SharedPreferences spref;
    /**
     * Request code for the gallery picker. onActivityResult matches on it, so it must match the
     * value passed to startActivityForResult.
     */
    private static final int SELECT_IMAGE = 5;
    Intent intent;
    /**
     * Destination chosen by the last tile tap: 1 QR scan, 2 generate, 3 barcode scan, 4 history, 5
     * saved, 7 URL. It starts at 0, and the listener starts no screen for 0. The gallery tile
     * never changes it.
     */
    int ad_code;


    /**
     * Called once from onCreate and again from onAdClosed. Both branches add the same test device
     * and differ only in whether the non-personalized extras are attached.
     */
    private void requestNewInterstitial() {

        if (ads_const == 0) {
            AdRequest adRequest1 = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd1.loadAd(adRequest1);
        } else {

            AdRequest adRequest1 = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            mInterstitialAd1.loadAd(adRequest1);


        }


    }
    /**
     * Builds the network extras bundle with key npa set to 1. The AdMob adapter reads it to
     * request non-personalized ads, and it is used for both the banner and the interstitial.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("QR Code & barcode Scanner");
        toolbar.setTitleTextColor(Color.parseColor("#000000"));
        mContext = MainActivity.this;

        // Uses the private pref_ads file. If ads_const was never written, the default 0 gives
        // ordinary ad requests.
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);
        layout = findViewById(R.id.adView);
        // Created even when ads are disabled, so the click handlers always find an instance.
        // Without an ad unit and a loadAd call it never reports loaded, so taps go straight to
        // their screens.
        mInterstitialAd1 = new InterstitialAd(this);

        // When this flag is off, no ad is requested and the adView container stays empty.
        if (Epic_const.isActive_adMob) {

            // Any exception during ad setup is swallowed here so that the tile wiring below still
            // runs.
            try {
                mInterstitialAd1.setAdUnitId(Epic_const.INTRESTITIAL_AD_PUB_ID);
                mInterstitialAd1.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Starts loading the next ad before navigating, so returning to this
                        // screen may find one ready.
                        requestNewInterstitial();

                        // Codes 1 and 3 both open CaptureActivity; the QR tile and the barcode
                        // tile share the scanner.
                        if (ad_code==1)
                        {
                            Intent ints = new Intent(MainActivity.this, CaptureActivity.class);
                            ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(ints);
                        }

                        if (ad_code==2)
                        {
                            Intent ints = new Intent(MainActivity.this, GenerateQRActivity.class);
                            ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(ints);
                        }

                        if (ad_code==3)
                        {
                            Intent ints = new Intent(MainActivity.this, CaptureActivity.class);
                            ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(ints);
                        }

                        if (ad_code==4)
                        {
                            Intent ints = new Intent(MainActivity.this, HistoryActivity.class);
                            ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(ints);
                        }

                        if (ad_code==5)
                        {
                            Intent ints = new Intent(MainActivity.this, SavedQRActivity.class);
                            ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(ints);
                        }

                        if (ad_code==7)
                        {
                            Intent ints = new Intent(MainActivity.this, GenerateUrlActivity.class);
                            ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(ints);
                        }
                    }
                    // Called when a load attempt fails. At startup ad_code is still 0, so nothing
                    // is started. After a reload begun in onAdClosed, it still holds the last
                    // tile's code and starts that screen.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        if (ad_code==1)
                        {
                            Intent ints = new Intent(MainActivity.this, CaptureActivity.class);
                            ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(ints);
                        }

                        if (ad_code==2)
                        {
                            Intent ints = new Intent(MainActivity.this, GenerateQRActivity.class);
                            ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(ints);
                        }

                        if (ad_code==3)
                        {
                            Intent ints = new Intent(MainActivity.this, CaptureActivity.class);
                            ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(ints);
                        }

                        if (ad_code==4)
                        {
                            Intent ints = new Intent(MainActivity.this, HistoryActivity.class);
                            ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(ints);
                        }

                        if (ad_code==5)
                        {
                            Intent ints = new Intent(MainActivity.this, SavedQRActivity.class);
                            ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(ints);
                        }

                        if (ad_code==7)
                        {
                            Intent ints = new Intent(MainActivity.this, GenerateUrlActivity.class);
                            ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(ints);
                        }
                    }
                });
                // First interstitial load; the ad listener is attached just above, so load
                // callbacks reach it.
                requestNewInterstitial();


                // Both branches add an identical smart banner to the adView layout. Only the
                // request differs: the else branch carries the non-personalized extras.
                if (ads_const == 0) {

                    AdView adView = new AdView(MainActivity.this);
                    adView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    layout.addView(adView);
                    // Unlike the interstitial request, the banner request registers no test
                    // device.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } else {

                    AdView adView = new AdView(MainActivity.this);
                    adView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    layout.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                            .build();
                    adView.loadAd(adRequest);

                }

            } catch (Exception e) {
            }

        }


        // Tiles are bound after the ad block, so they work whether or not ad setup succeeded.
        lin_qrscan = findViewById(R.id.lin_qrscan);
        lin_generate = findViewById(R.id.lin_generate);
        lin_barcode = findViewById(R.id.lin_barcode);
        lin_history = findViewById(R.id.lin_history);
        lin_saved = findViewById(R.id.lin_saved);
        lin_file = findViewById(R.id.lin_file);
        lin_url = findViewById(R.id.lin_url);


        lin_qrscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Must be set before show(), because the ad listener reads it to decide where to
                // go once the ad is dismissed.
                ad_code=1;

                if (mInterstitialAd1 == null) {

                    Intent ints = new Intent(MainActivity.this, CaptureActivity.class);
                    ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ints);

                } else {
                    // An ad is shown only if it has already loaded; otherwise the screen opens at
                    // once, so a tap never waits on the network.
                    if (mInterstitialAd1.isLoaded()) {
                        mInterstitialAd1.show();
                    } else {
                        Intent ints = new Intent(MainActivity.this, CaptureActivity.class);
                        ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(ints);

                    }
                }
            }
        });

        lin_generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Code 2 makes the ad listener open GenerateQRActivity after the interstitial.
                ad_code=2;

                if (mInterstitialAd1 == null) {

                    Intent ints = new Intent(MainActivity.this, GenerateQRActivity.class);
                    ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ints);

                } else {
                    if (mInterstitialAd1.isLoaded()) {
                        mInterstitialAd1.show();
                    } else {
                        Intent ints = new Intent(MainActivity.this, GenerateQRActivity.class);
                        ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(ints);

                    }
                }
            }
        });

        lin_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Code 3 sends the barcode tile to the same CaptureActivity as the QR tile.
                ad_code=3;

                if (mInterstitialAd1 == null) {

                    Intent ints = new Intent(MainActivity.this, CaptureActivity.class);
                    ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ints);

                } else {
                    if (mInterstitialAd1.isLoaded()) {
                        mInterstitialAd1.show();
                    } else {
                        Intent ints = new Intent(MainActivity.this, CaptureActivity.class);
                        ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(ints);

                    }
                }
            }
        });
        lin_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Code 4 makes the ad listener open HistoryActivity.
                ad_code=4;
                if (mInterstitialAd1 == null) {

                    Intent ints = new Intent(MainActivity.this, HistoryActivity.class);
                    ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ints);

                } else {
                    if (mInterstitialAd1.isLoaded()) {
                        mInterstitialAd1.show();
                    } else {
                        Intent ints = new Intent(MainActivity.this, HistoryActivity.class);
                        ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(ints);

                    }
                }
            }
        });
        lin_saved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 5 makes the ad listener open SavedQRActivity.
                ad_code=5;
                if (mInterstitialAd1 == null) {

                    Intent ints = new Intent(MainActivity.this, SavedQRActivity.class);
                    ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ints);

                } else {
                    if (mInterstitialAd1.isLoaded()) {
                        mInterstitialAd1.show();
                    } else {
                        Intent ints = new Intent(MainActivity.this, SavedQRActivity.class);
                        ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(ints);

                    }
                }
            }
        });
        // The gallery tile skips the interstitial and leaves ad_code unchanged. The picked image
        // comes back through onActivityResult under SELECT_IMAGE.
        lin_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent,"Select Picture"), SELECT_IMAGE);
            }
        });

        lin_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 7 makes the ad listener open GenerateUrlActivity.
                ad_code=7;
                if (mInterstitialAd1 == null) {

                    Intent ints = new Intent(MainActivity.this, GenerateUrlActivity.class);
                    ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ints);

                } else {
                    if (mInterstitialAd1.isLoaded()) {
                        mInterstitialAd1.show();
                    } else {
                        Intent ints = new Intent(MainActivity.this, GenerateUrlActivity.class);
                        ints.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(ints);

                    }
                }
            }
        });
    }

    /**
     * Only successful results for SELECT_IMAGE with a non-null intent are handled; a cancelled
     * pick or any other request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            if (requestCode == SELECT_IMAGE) {

                if (null != data) {
                    // data.getData() returns the content URI for the selected Image
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };

                    // Looks up the MediaStore DATA column for the picked content URI to get a
                    // filesystem path. The cursor is read from its first row only.
                    Cursor cursor = getContentResolver().query(data.getData(),
                            filePathColumn, null, null, null);
                    // Move to first row
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // May be null when the provider has no path for the item; in that case nothing
                    // is started.
                    String fullpath = cursor.getString(columnIndex);
                    cursor.close();

                    // fullpath contains the path of the selected image
                    if (fullpath!=null)
                    {
                        // Splits on slashes and takes the last segment as the file name. For
                        // example, /storage/emulated/0/DCIM/a.jpg gives a.jpg.
                        String[] img_arr=null;
                        if(fullpath.contains("/"))
                        {
                            img_arr=fullpath.split("/");
                        }
                        String name=img_arr[img_arr.length-1];

                        Log.i("picturepath",fullpath+"name"+name);
                        File path_file =new File(fullpath);
                        // Parent directory of the picked file; for the example above this is
                        // /storage/emulated/0/DCIM.
                        String full_path=path_file.getParent();
                        Log.e("picture","real path"+full_path);


                        // The type value decodeimage tells CaptureCodeActivity to decode a file.
                        // The directory, file name and full path are passed as separate extras.
                        Intent ints = new Intent(MainActivity.this, CaptureCodeActivity.class);
                        ints.putExtra("type","decodeimage");
                        ints.putExtra("img_path",full_path);
                        ints.putExtra("img_name",name);
                        ints.putExtra("img_fullpath",fullpath);
                        startActivity(ints);

                    }

                }
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home is the up arrow enabled in onCreate; here it closes this screen instead of
            // navigating to a parent.
            case android.R.id.home:
                finish();
                return true;

            case R.id.share: {

                // Sharing and rating both require isOnline to report a network; otherwise a short
                // toast is shown and the item still counts as handled.
                if (isOnline()) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text ends with the Play Store web URL built from this app's
                    // package name.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a great QR and Barcode Scanner application. Check it out:" + "http://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(sendIntent, "Share with Friends"));
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }

                return true;
            }

            case R.id.rate: {
                if (isOnline()) {
                    // Opens the store page for this package in whatever app handles the http URL.
                    // NEW_TASK is added along with CLEAR_TOP.
                    Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
                    rate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rate);
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                return true;

            }

            case R.id.contact: {
                Intent i = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to email-capable apps. The subject
                // and body are left empty for the user.
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@apps.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "");
                i.putExtra(Intent.EXTRA_TEXT, "");
                // If no app can handle the email intent, the exception is swallowed and the tap
                // does nothing.
                try {
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }
                return true;

            }

            case R.id.privacy: {
                Intent in = new Intent(MainActivity.this, Privacy_Policy_activity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                return true;
            }

            // Opens the consent screen without CLEAR_TOP, unlike the other menu destinations.
            case R.id.change_consent: {
                Intent in = new Intent(MainActivity.this, ChangeConsent_Activity.class);
                startActivity(in);
                return true;
            }

        }

        // Menu IDs not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when the active network is connected or still connecting; with no active
     * network it returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // Runs the default back handling and then calls finish() on this activity as well.
        super.onBackPressed();
        finish();
    }
}
