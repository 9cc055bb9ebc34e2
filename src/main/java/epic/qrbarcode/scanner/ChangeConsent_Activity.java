/*
 * Asks the Consent SDK whether the user's request location is in the EEA or unknown, shows the
 * answer on screen and stores the ad choice as ads_const in the pref_ads preferences that
 * CalendarActivity reads. Outside the EEA it stores 0 directly. Inside or when unknown, it shows a
 * consent dialog where yes stores 0 and no stores 1, and either one closes the screen. When the
 * update fails, nothing is stored.
 */
package epic.qrbarcode.scanner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class ChangeConsent_Activity extends AppCompatActivity {

    SharedPreferences spref;
    SharedPreferences.Editor editor;
    TextView txtConcent;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_consent);
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        // One editor serves both the consent callback and the dialog buttons; commit writes
        // synchronously, so the value is saved before finish.
        editor = spref.edit();
        txtConcent = findViewById(R.id.txtConcent);
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = { "pub-0000000000000000" };
        // The answer arrives asynchronously. Until it does, the screen shows only the layout.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                ConsentInformation consentInformation =
                        ConsentInformation.getInstance(getBaseContext());
                // An unknown location is handled like the EEA, so the consent dialog is shown.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    // user is in eea country
                    txtConcent.setText("You are in EEA Country ");
                    // The answer can come after the user has left this screen.
                    if (!isFinishing()) showdailog();
                } else {
                    // user is not in eea country
                    txtConcent.setText("You are not in EEA Country ");
                    // 0 makes CalendarActivity send plain ad requests without the npa extras.
                    editor.putInt("ads_const", 0);
                    editor.commit();
                }
            }

            @Override public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }

    /**
     * Touching outside the dialog does not close it, but the back key can still cancel it, and
     * then no choice is stored.
     */
    private void showdailog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.consent_form_epic);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout lin_yes = dialog.findViewById(R.id.lin_yes);
        LinearLayout lin_no = dialog.findViewById(R.id.lin_no);
        TextView txtPrivacy = dialog.findViewById(R.id.txt_privacy);
        // The link text comes from HTML, but the tap is handled by the listener below, which opens
        // the in-app privacy policy screen.
        txtPrivacy.setText(Html
                .fromHtml("<a href='http://policy.example'>Learn how our partners will collect and use data under our Privacy Policy.</a>"));
        txtPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent mintent = new Intent(ChangeConsent_Activity.this, Privacy_Policy_activity.class);
                mintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mintent);
            }
        });
        lin_yes.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                editor.putInt("ads_const", 0);
                editor.commit();
                dialog.dismiss();
                finish();
            }
        });
        lin_no.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 1 makes CalendarActivity add the non-personalized extras to every ad request.
                editor.putInt("ads_const", 1);
                editor.commit();
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
