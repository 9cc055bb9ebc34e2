/*
 * Starts the app from the package's launch intent and reports what the first screen shows. It
 * prints the action bar title and the first TextView of each LinearLayout beside lin_qrscan. It
 * then renders the window's decor view offscreen at a fixed size and writes it as a PNG.
 */
package epic.qrbarcode.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The app's start: opens the manifest's launcher activity as Android's launcher does, prints what
 * the home screen shows and saves a picture of it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeExample {
    @Test public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("epic.qrbarcode.scanner");
        // The class name comes from the manifest's launcher entry, so this follows whichever
        // activity that is rather than naming one.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        System.out.println("Title: " + ((AppCompatActivity) home).getSupportActionBar().getTitle());
        // The tiles are the siblings of lin_qrscan; children that aren't LinearLayouts are
        // skipped, and each tile's label is taken to be its first child.
        ViewGroup tiles = (ViewGroup) home.findViewById(R.id.lin_qrscan).getParent();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (tiles.getChildAt(i) instanceof LinearLayout) {
                System.out.println("Tile: " + ((TextView) ((ViewGroup) tiles.getChildAt(i)).getChildAt(0)).getText());
            }
        }
        View screen = home.getWindow().getDecorView();
        // Measures and lays out at exactly 480 by 800, so the picture doesn't depend on the test's
        // default display size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target directory must already exist, or FileOutputStream throws; try-with-resources
        // closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/home.png");
    }

}
