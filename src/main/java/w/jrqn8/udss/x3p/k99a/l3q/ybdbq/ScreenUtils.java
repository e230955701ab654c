/*
 * Reads the current display metrics, so the width and height follow the present orientation.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
    /** Returns {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
