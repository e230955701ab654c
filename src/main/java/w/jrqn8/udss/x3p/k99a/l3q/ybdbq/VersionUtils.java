/*
 * Compares the running platform's API level with Lollipop (21) and Marshmallow (23).
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.os.Build;

public class VersionUtils {
    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
