/*
 * Reuses the whole generate screen with URL wording and type name, and hides the calendar button
 * that only plain text offers.
 */
package epic.qrbarcode.scanner;

import android.os.Bundle;
import android.view.View;

/**
 * The generate screen for a web address.
 */
public class GenerateUrlActivity extends GenerateQRActivity {
    {
        title = "URL to QR code";
        hint = "URL";
        typename = "url";
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btn_calendar.setVisibility(View.GONE);
    }
}
