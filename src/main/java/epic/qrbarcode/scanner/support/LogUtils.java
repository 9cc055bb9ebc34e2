/*
 * Writes an info-level log line under one fixed tag for the whole app.
 */
package epic.qrbarcode.scanner.support;

import android.util.Log;

public class LogUtils {
    public static void i(String message) {
        Log.i("epic.qrbarcode", message);
    }
}
