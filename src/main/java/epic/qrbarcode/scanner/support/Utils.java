package epic.qrbarcode.scanner.support;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class Utils {
    /** Request code of the calendar permissions. */
    public static final int RC_CALENDAR = 125;

    /**
     * Sets the screen's toolBar as its action bar, with a title and an up arrow that finishes it.
     */
    public static void setToolbar(final AppCompatActivity activity, String title) {
        Toolbar toolbar = activity.findViewById(epic.qrbarcode.scanner.R.id.toolBar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setTitle(title);
        toolbar.setTitleTextColor(Color.parseColor("#000000"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
