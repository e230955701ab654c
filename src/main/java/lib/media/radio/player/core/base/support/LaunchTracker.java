/*
 * Counts launches in its own preferences file and shows the rating prompt through
 * RateDialog.showPrompt once enough launches or days have passed. onStart must run on each launch
 * to count it, and showIfNeeded weighs the counts against the static Config.
 */
package lib.media.radio.player.core.base.support;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Counts launches and the days since the first one; once either reaches its Config value, the
 * rating prompt shows. Rate opens the store page, later starts the count again, never stops it.
 */
public class LaunchTracker {
    private static Config config = new Config(7, 10);

    public static class Config {
        public final int days;
        public final int launches;

        public Config(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }
    }

    public static void init(Config cfg) {
        config = cfg;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("launch_tracker", Context.MODE_PRIVATE);
    }

    public static void onStart(Context context) {
        RateDialog.countLaunch(prefs(context));
    }

    public static void showIfNeeded(Activity activity) {
        SharedPreferences prefs = prefs(activity);
        long now = System.currentTimeMillis();
        // Shows when not stopped and either threshold is reached. With the default 7 days and 10
        // launches, the 10th launch shows it even on day one. A missing first_launch counts as
        // now, which gives 0 elapsed.
        if (prefs.getBoolean("stopped", false) || (prefs.getInt("launches", 0) < config.launches
                && now - prefs.getLong("first_launch", now) < config.days * RateDialog.DAY)) {
            return;
        }
        RateDialog.showPrompt(activity, true, true, which -> {
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                // Later erases both counters, so counting restarts from the next onStart.
                prefs.edit().remove("first_launch").remove("launches").apply();
                return;
            }
            // Rate, never and any other button value all stop the prompt for good.
            prefs.edit().putBoolean("stopped", true).apply();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                ShareUtils.openUrl(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            }
        });
    }
}
