/*
 * Sets the toolbar and loads the policy page into the WebView; the page is requested again each
 * time the screen is created.
 */
package epic.qrbarcode.scanner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import epic.qrbarcode.scanner.support.Utils;

/**
 * Shows the privacy policy that the consent dialog links.
 */
public class Privacy_Policy_activity extends AppCompatActivity {
    WebView webView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        Utils.setToolbar(this, "Privacy Policy");
        webView = findViewById(R.id.webView);
        // ConsentTest checks this exact address as the last URL the WebView loaded.
        webView.loadUrl("http://policy.example");
    }
}
