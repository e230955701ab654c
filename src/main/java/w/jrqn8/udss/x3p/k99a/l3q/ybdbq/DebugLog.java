/*
 * Sends debug lines to Logcat only while the static enabled flag is true; the flag starts false.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.util.Log;

public class DebugLog {
    /** Set by AppSetup.start: only a debuggable build logs. */
    public static boolean enabled;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
