package epic.qrbarcode.scanner.android;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import epic.qrbarcode.scanner.R;
import epic.qrbarcode.scanner.support.DatabaseHelper;
import epic.qrbarcode.scanner.support.Utils;

import java.io.IOException;

/**
 * Scans QR codes and barcodes from the camera's preview frames. The first code found stops the
 * preview, is shown and goes into the history.
 */
public class CaptureActivity extends AppCompatActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    Camera camera;
    SurfaceView preview;
    TextView txt_text;
    boolean askedPermission;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        Utils.setToolbar(this, "Scan");
        txt_text = findViewById(R.id.txt_text);
        preview = findViewById(R.id.preview);
        preview.getHolder().addCallback(this);
    }

    @Override protected void onResume() {
        super.onResume();
        // Asks once; the screen resumes after the answer and opens the camera if it was granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!askedPermission) {
                askedPermission = true;
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 1);
            } else {
                txt_text.setText("The camera permission is needed to scan");
            }
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            txt_text.setText("Camera not available");
            return;
        }
        camera.setPreviewCallback(this);
        // Frames come once the preview surface is given in surfaceCreated.
        camera.startPreview();
    }

    @Override protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            txt_text.setText("Camera not available");
        }
    }

    @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Decodes the luminance plane of an NV21 frame; a frame with no code is passed over.
     */
    @Override public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result result = decode(this,
                new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
        if (result != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            txt_text.setText(result.getText());
        }
    }

    /**
     * Reads a QR code or barcode from the picture and records it in the history; null when the
     * picture holds none.
     */
    static Result decode(AppCompatActivity activity, LuminanceSource source) {
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            new DatabaseHelper(activity).addHistory(result.getBarcodeFormat().toString(), result.getText());
            return result;
        } catch (ReaderException e) {
            return null;
        }
    }
}
