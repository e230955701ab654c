/*
 * Keeps app settings as strings in the private "app_prefs" shared preferences. readPref and
 * writePref are the only access paths, and both swallow exceptions; readPref then falls back to
 * the default. The typed getters and setters convert to and from text, with defaults for unset
 * keys: theme 0, orientation 315, sleep time 0, pivot time 0 and two fixed gradient colors.
 * applyTheme copies fields from a ThemeModel through those setters, skipping empty or non-positive
 * values except the background, which is always written.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import appone.emisoras.de.radio.de.puertorico.model.ThemeModel;

public class ThemePrefs {
    /**
     * Preference keys; each typed getter and setter pair shares one key.
     */
    private final static String preThemeID = "themes_id";
    private final static String preTimeSleep = "time_sleep";
    private final static String preOnline = "online";
    private final static String preStartColor = "start";
    private final static String preEndColor = "end";
    private final static String preOrientation = "orientation";
    private final static String preBG = "bg";
    private final static String preRateApp = "rate_app";
    private final static String prePivotTime = "pivot_time";

    // Stores the theme's id, gradient colors, background artwork and gradient orientation.
    public static void applyTheme(Context context, ThemeModel theme, String imageSize) {
        try {
            if (theme != null) {
                // A non-positive id leaves the stored theme id unchanged.
                if (theme.getId() > 0) {
                    setThemeId(context, theme.getId());
                }
                // Empty colors are skipped, so earlier stored colors stay in place.
                if (!TextUtils.isEmpty(theme.getGradStartColor())) {
                    ThemePrefs.setStartColor(context, theme.getGradStartColor());
                }

                if (!TextUtils.isEmpty(theme.getGradEndColor())) {
                    ThemePrefs.setEndColor(context, theme.getGradEndColor());
                }

                // The background is always written: an empty artwork URL stores "", which
                // getBackground also returns when nothing is set.
                String backgroundUrl = theme.getArtWork(imageSize);
                if (!TextUtils.isEmpty(backgroundUrl)) {
                    setBackground(context, backgroundUrl);
                } else {
                    setBackground(context, "");
                }

                // Orientation is saved only when positive; otherwise the stored value or the
                // default 315 stays.
                if (theme.getGradOrientation() > 0) {
                    setOrientation(context, theme.getGradOrientation());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readPref(Context context, String key, String defVal) {
        try {
            if (context != null) {
                // Every key lives in one preferences file, opened per call.
                SharedPreferences preferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
                if (preferences != null) {
                    return preferences.getString(key, defVal);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null context or any exception returns the caller's default.
        return defVal;
    }

    public static void writePref(Context context, String key, String value) {
        try {
            if (context != null) {
                SharedPreferences preferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(key, value);
                    // apply() queues the write to disk without waiting for it to finish.
                    editor.apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getEndColor(Context context) {
        return readPref(context, preEndColor, "#cf6cc9");
    }

    public static void setOnline(Context context, boolean isOnline) {
        writePref(context, preOnline, String.valueOf(isOnline));
    }

    public static void setThemeId(Context context, long themeId) {
        writePref(context, preThemeID, String.valueOf(themeId));
    }

    public static boolean isRateApp(Context context) {
        // Any stored text other than "true", in any letter case, reads as false.
        return Boolean.parseBoolean(readPref(context, preRateApp, "false"));
    }

    public static void setTimeSleep(Context context, int timeSleep) {
        writePref(context, preTimeSleep, String.valueOf(timeSleep));
    }

    public static String getBackground(Context context) {
        return readPref(context, preBG, "");
    }

    public static void setRateApp(Context context, boolean isRateApp) {
        writePref(context, preRateApp, String.valueOf(isRateApp));
    }

    public static void setBackground(Context context, String uri) {
        writePref(context, preBG, uri);
    }

    public static String getStartColor(Context context) {
        return readPref(context, preStartColor, "#ee609c");
    }

    public static void setStartColor(Context context, String color) {
        writePref(context, preStartColor, color);
    }

    public static void setOrientation(Context context, int orientation) {
        writePref(context, preOrientation, String.valueOf(orientation));
    }

    public static int getOrientation(Context context) {
        // The stored text is parsed without a guard, so a non-numeric value throws
        // NumberFormatException to the caller.
        return Integer.parseInt(readPref(context, preOrientation, "315"));
    }

    public static int getThemeId(Context context) {
        // setThemeId writes a long, but this parses an int. A stored 3000000000 exceeds the int
        // range and makes parseInt throw, and the exception is not caught here.
        return Integer.parseInt(readPref(context, preThemeID, "0"));
    }

    public static void setPivotTime(Context context, long pivotTime) {
        writePref(context, prePivotTime, String.valueOf(pivotTime));
    }

    public static void setEndColor(Context context, String color) {
        writePref(context, preEndColor, color);
    }

    public static int getTimeSleep(Context context) {
        // Reads what setTimeSleep wrote, or 0 when the key has never been set.
        return Integer.parseInt(readPref(context, preTimeSleep, "0"));
    }

    public static long getPivotTime(Context context) {
        // Returns 0 until setPivotTime has stored a value.
        return Long.parseLong(readPref(context, prePivotTime, "0"));
    }


}
