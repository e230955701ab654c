/*
 * Static helpers for a connectivity check, hiding the soft keyboard and mapping a gradient angle
 * to an orientation.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class NetworkUtil {
    /**
     * Indexed by angle divided by 45, going counterclockwise from 0 degrees, so the order must
     * stay as listed.
     */
    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
            GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
            GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
            GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR
    };

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // False when the service or the active network is missing.
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the input service or the view is missing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Maps a gradient angle in degrees, in steps of 45 as in a gradient drawable's angle (0 is
     * left to right, 90 bottom to top), to its orientation.
     */
    public static GradientDrawable.Orientation toGradientOrientation(int angle) {
        // Normalises first so negative angles wrap: -90 becomes 270, index 6, TOP_BOTTOM. Angles
        // that are not multiples of 45 round down, so 100 gives index 2, BOTTOM_TOP.
        return ORIENTATIONS[((angle % 360 + 360) % 360) / 45];
    }
}
