/*
 * Loads the file at img_fullpath into a bitmap, shows it, copies its ARGB pixels into an array and
 * hands them to CaptureActivity.decode, which both decodes and writes the history row. The decoded
 * text, or a not-found message, goes under the picture. A file that can't be turned into a bitmap
 * stops early with an error message and nothing is decoded.
 */
package epic.qrbarcode.scanner.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;

import epic.qrbarcode.scanner.R;
import epic.qrbarcode.scanner.support.Utils;

/**
 * Decodes the picture that MainActivity picked (type "decodeimage", extra img_fullpath), shows
 * its text and records it in the history.
 */
public class CaptureCodeActivity extends AppCompatActivity {
    ImageView img_code;
    TextView txt_text;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        Utils.setToolbar(this, getIntent().getStringExtra("img_name"));
        img_code = findViewById(R.id.img_code);
        txt_text = findViewById(R.id.txt_text);
        // decodeFile gives null when the file can't be decoded as an image, which the next check
        // turns into a message.
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("img_fullpath"));
        if (bitmap == null) {
            txt_text.setText("Cannot open this picture");
            return;
        }
        img_code.setImageBitmap(bitmap);
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // One int per pixel, row by row with a stride of width, the layout RGBLuminanceSource
        // reads.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result = CaptureActivity.decode(this, new RGBLuminanceSource(width, height, pixels));
        txt_text.setText(result == null ? "No QR code or barcode found in this picture" : result.getText());
    }
}
