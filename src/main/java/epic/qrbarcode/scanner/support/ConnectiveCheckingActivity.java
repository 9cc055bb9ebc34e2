package epic.qrbarcode.scanner.support;

import android.content.Context;

/**
 * Connectivity helper that a screen keeps with its context.
 */
public class ConnectiveCheckingActivity {
    Context mContext;

    public ConnectiveCheckingActivity(Context context) {
        mContext = context;
    }
}
