/*
 * Checks the consent screen. When the locale counts as EEA, here a German region or a language
 * with no region, a dialog appears: its privacy link opens the policy screen, and its yes or no
 * button stores 0 or 1 under ads_const and finishes the screen. Otherwise 0 is stored with no
 * dialog. The stored value then decides whether the home screen's interstitial and banner requests
 * carry the npa=1 extra.
 */
package epic.qrbarcode.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /** Answers the consent dialog, then opens the home screen and returns what its ad requests logged. */
    String answer(int choice) {
        ChangeConsent_Activity consent = Robolectric.buildActivity(ChangeConsent_Activity.class).setup().get();
        assertEquals("You are in EEA Country ", consent.txtConcent.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_privacy).performClick();
        assertEquals(Privacy_Policy_activity.class.getName(),
                shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(choice).performClick();
        assertTrue(consent.isFinishing());
        // Drops earlier log lines so only the requests made by the new home screen are returned.
        ShadowLog.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        StringBuilder requests = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            requests.append(item.msg).append('\n');
        }
        return requests.toString();
    }

    /**
     * -1 means nothing has been stored yet.
     */
    int stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref_ads", Context.MODE_PRIVATE).getInt("ads_const", -1);
    }

    @Test public void inTheEeaOrUnknownTheChoiceSetsTheAdRequests() {
        RuntimeEnvironment.setQualifiers("de-rDE");
        // No stores 1, and both home-screen requests then carry npa=1.
        String requests = answer(R.id.lin_no);
        assertEquals(1, stored());
        assertEquals("interstitial loadAd " + Epic_const.INTRESTITIAL_AD_PUB_ID + " extras {AdMobAdapter: npa=1}\n"
                + "banner loadAd " + Epic_const.BANNER_AD_PUB_ID + " extras {AdMobAdapter: npa=1}\n", requests);

        // A language with no region is still treated as EEA, so the dialog comes back; yes stores
        // 0 and the requests have no extras.
        RuntimeEnvironment.setQualifiers("en");
        requests = answer(R.id.lin_yes);
        assertEquals(0, stored());
        assertEquals("interstitial loadAd " + Epic_const.INTRESTITIAL_AD_PUB_ID + " extras {}\n"
                + "banner loadAd " + Epic_const.BANNER_AD_PUB_ID + " extras {}\n", requests);
    }

    @Test public void outsideTheEeaZeroIsStoredWithoutADialog() {
        // With the default qualifiers the region is outside the EEA, so 0 is stored at once and no
        // dialog is built.
        ChangeConsent_Activity consent = Robolectric.buildActivity(ChangeConsent_Activity.class).setup().get();
        assertEquals("You are not in EEA Country ", consent.txtConcent.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, stored());
    }

    @Test public void leavingBeforeTheAnswerShowsNoDialog() {
        RuntimeEnvironment.setQualifiers("de-rDE");
        // Only create() runs, so the screen never resumes; after back and draining the main
        // looper, no dialog may have been shown.
        ChangeConsent_Activity consent = Robolectric.buildActivity(ChangeConsent_Activity.class).create().get();
        consent.onBackPressed();
        shadowOf(consent.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test public void privacyScreenLoadsThePolicy() {
        Privacy_Policy_activity privacy = Robolectric.buildActivity(Privacy_Policy_activity.class).setup().get();
        assertEquals("http://policy.example", shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
