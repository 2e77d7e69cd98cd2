/*
 * Writes debug messages under the tag "LogUtil" through Android's Log.
 */
package unnamed;

import android.util.Log;

class LogUtil {

    static void log(String message) {
        Log.d("LogUtil", message);
    }
}
