/*
 * Reads the text field and, unless it is blank after trimming, starts the implicit ENCODE action
 * with the trimmed text, the QR_CODE format name and this screen's typename; blank input only
 * shows a toast. The title, hint and typename are plain instance fields, so a subclass can replace
 * them in an instance initializer, which runs before onCreate reads them. The second button opens
 * CalendarActivity.
 */
package epic.qrbarcode.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;

import epic.qrbarcode.scanner.support.Utils;

/**
 * Sends typed text to the encoder screen as a QR code, the way CalendarActivity.create_code does.
 * Also opens the calendar event form.
 */
public class GenerateQRActivity extends AppCompatActivity {
    /**
     * Package-private and non-final so a subclass can overwrite them: onCreate reads title and
     * hint, and the click handler reads hint and typename.
     */
    String title = "Generate QR code", hint = "Text", typename = "text";
    EditText ed_text;
    Button btn_generate, btn_calendar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate);
        Utils.setToolbar(this, title);
        ed_text = findViewById(R.id.ed_text);
        ed_text.setHint(hint);
        btn_generate = findViewById(R.id.btn_generate);
        btn_calendar = findViewById(R.id.btn_calendar);
        btn_generate.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String text = ed_text.getText().toString().trim();
                // Trimming first makes spaces-only input count as empty, e.g. "  " shows "Insert
                // Text" and starts nothing.
                if (text.equals("")) {
                    Toast.makeText(GenerateQRActivity.this, "Insert " + hint, Toast.LENGTH_LONG).show();
                } else {
                    // Implicit intent: the action string has to match the one EncodeActivity is
                    // started by.
                    Intent encodeIntent = new Intent("epic.qrbarcode.scanner.android.ENCODE");
                    encodeIntent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
                    encodeIntent.putExtra("ENCODE_DATA", text);
                    // EncodeActivity shows "text" as the caption and encodes ENCODE_DATA, so here
                    // both carry the same trimmed string.
                    encodeIntent.putExtra("text", text);
                    encodeIntent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
                    // The typename goes into the encoder's title and into the type column of the
                    // saved row, which the saved list shows above the text.
                    encodeIntent.putExtra("typename", typename);
                    startActivity(encodeIntent);
                }
            }
        });
        btn_calendar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(GenerateQRActivity.this, CalendarActivity.class));
            }
        });
    }
}
