/*
 * Keeps one application context in a static field; init must run before get, which returns null
 * until then.
 */
package lib.media.radio.player.core.base.support;

import android.content.Context;

/** Holds the application context for the parts of this library that run outside a screen. */
public class ContextHolder {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
