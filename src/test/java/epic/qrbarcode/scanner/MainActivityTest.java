/*
 * Drives the home screen under Robolectric, clicking its menu items and tiles and checking which
 * activity each click starts, read from the shadow's queue of started intents. The menu test
 * checks that share and rate start nothing and show a toast each once the network is gone. The
 * tile tests check that an interstitial, marked loaded by idling the main looper, is used up by
 * the first click, while the tile's screen is still started.
 */
package epic.qrbarcode.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import epic.qrbarcode.scanner.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance for every test, so each test gets a freshly set-up home screen
     * and an empty queue of started activities.
     */
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowActivity shadow = shadowOf(home);

    /**
     * Unwraps a chooser: the intent actually meant rides in EXTRA_INTENT of the next started
     * activity; this throws a NullPointerException if nothing was started.
     */
    Intent chosen() {
        return shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test public void shareAndRateNeedTheNetwork() {
        shadow.clickMenuItem(R.id.share);
        assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=epic.qrbarcode.scanner"));
        shadow.clickMenuItem(R.id.rate);
        assertEquals("http://play.google.com/store/apps/details?id=epic.qrbarcode.scanner",
                shadow.getNextStartedActivity().getDataString());

        // With no active network, both clicks below must start nothing and each must show one
        // toast, hence the count of two.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadow.clickMenuItem(R.id.share);
        shadow.clickMenuItem(R.id.rate);
        assertNull(shadow.getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test public void contactPrivacyAndConsentOpenTheirScreens() {
        shadow.clickMenuItem(R.id.contact);
        Intent mail = chosen();
        assertEquals("message/rfc822", mail.getType());
        assertEquals("contact@apps.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        shadow.clickMenuItem(R.id.privacy);
        assertEquals(Privacy_Policy_activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.change_consent);
        assertEquals(ChangeConsent_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void tilesShowALoadedAdThenOpenTheirScreens() {
        int[] tiles = { R.id.lin_qrscan, R.id.lin_generate, R.id.lin_barcode, R.id.lin_history, R.id.lin_saved, R.id.lin_url };
        Class<?>[] screens = { CaptureActivity.class, GenerateQRActivity.class, CaptureActivity.class,
                HistoryActivity.class, SavedQRActivity.class, GenerateUrlActivity.class };
        for (int i = 0; i < tiles.length; i++) {
            // Runs the runnable that loadAd posted to the main looper, which sets the
            // interstitial's loaded flag.
            shadowOf(home.getMainLooper()).idle();
            assertTrue(home.mInterstitialAd1.isLoaded());
            home.findViewById(tiles[i]).performClick();
            // The click used up the loaded ad, and the tile's screen was still started.
            assertFalse(home.mInterstitialAd1.isLoaded());
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            // The next ad is not in yet: the tile opens its screen at once.
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test public void fileTileNeverShowsTheAd() {
        shadowOf(home.getMainLooper()).idle();
        home.findViewById(R.id.lin_file).performClick();
        // The ad stays loaded after this click, and the picker arrives wrapped in a chooser.
        assertTrue(home.mInterstitialAd1.isLoaded());
        assertEquals(Intent.ACTION_PICK, chosen().getAction());
    }
}
