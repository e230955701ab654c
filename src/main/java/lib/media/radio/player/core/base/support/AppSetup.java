/*
 * Keeps a context for the support library; init must run first, because start reads the debuggable
 * flag from the stored context.
 */
package lib.media.radio.player.core.base.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.DebugLog;

/** Start-up of the support library: debug logging follows whether the build is debuggable. */
public class AppSetup {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void start() {
        DebugLog.enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
