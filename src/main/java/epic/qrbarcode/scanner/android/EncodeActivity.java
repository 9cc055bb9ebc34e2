/*
 * Reads the encode extras, asks ZXing's MultiFormatWriter for a 400 by 400 bit matrix in the named
 * format, paints it into an ARGB bitmap and shows it above the caption. When encoding fails, the
 * caption is replaced by an error, no image is set and nothing is saved.
 */
package epic.qrbarcode.scanner.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import epic.qrbarcode.scanner.R;
import epic.qrbarcode.scanner.support.DatabaseHelper;
import epic.qrbarcode.scanner.support.Utils;

/**
 * The encoder screen, started by the action epic.qrbarcode.scanner.android.ENCODE: encodes
 * ENCODE_DATA in ENCODE_FORMAT, shows the code above the readable "text" and saves it.
 */
public class EncodeActivity extends AppCompatActivity {
    ImageView img_code;
    TextView txt_text;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        Intent intent = getIntent();
        String typename = intent.getStringExtra("typename");
        String data = intent.getStringExtra("ENCODE_DATA");
        String text = intent.getStringExtra("text");
        Utils.setToolbar(this, "QR code: " + typename);
        img_code = findViewById(R.id.img_code);
        txt_text = findViewById(R.id.txt_text);
        txt_text.setText(text);
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(data,
                    BarcodeFormat.valueOf(intent.getStringExtra("ENCODE_FORMAT")), 400, 400);
        } catch (WriterException | IllegalArgumentException e) {
            txt_text.setText("Cannot encode this data");
            return;
        }
        int width = matrix.getWidth(), height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout, set bits black and others white; e.g. in a 400-wide matrix bit
                // (3, 2) goes to pixels[2 * 400 + 3] = pixels[803].
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        img_code.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        // Only on first creation: a screen recreated with saved state skips the insert, so one
        // code isn't saved twice.
        if (savedInstanceState == null) {
            new DatabaseHelper(this).addSaved(typename, text, data);
        }
    }
}
