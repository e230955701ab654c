/*
 * Decides from the build fingerprint and model strings whether the app runs on an emulator; the
 * context argument is not read.
 */
package lib.media.radio.player.core.base.support;

import android.content.Context;
import android.os.Build;

public class DeviceStatus {
    /** True on an emulator. */
    public static boolean check(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }
}
