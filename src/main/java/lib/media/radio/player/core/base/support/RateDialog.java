/*
 * A configurable rating prompt kept as a singleton. with() creates it, chained setters set its
 * thresholds, monitor() counts a launch, and showIfNeeded decides whether to show it. State lives
 * in its own preferences file under launches, first_launch, later_at and answered. showIfNeeded
 * does nothing until with() has run, and the listener hears each answer after the preferences are
 * updated.
 */
package lib.media.radio.player.core.base.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import appone.emisoras.de.radio.de.puertorico.R;

/**
 * The rating prompt. with() sets its conditions, monitor() counts a launch, and showIfNeeded
 * shows it once the launches, the days since the first launch and the days since "later" are
 * reached, unless it was answered yes or never. Debug shows it always.
 */
public class RateDialog {
    /**
     * Milliseconds in one day (86,400,000); it is a long, so a days setting times DAY is computed
     * in long arithmetic and does not wrap.
     */
    static final long DAY = 24L * 60 * 60 * 1000;
    private static RateDialog instance;

    public interface Listener {
        void onClick(int whichButton);
    }

    private final SharedPreferences prefs;
    private int daysDelay;
    private int launchCount = 10;
    private int remindDays = 1;
    private boolean showLater = true;
    private boolean showNever = true;
    private boolean debug;
    private Listener listener;

    private RateDialog(Context context) {
        prefs = context.getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
    }

    public static synchronized RateDialog with(Context context) {
        if (instance == null) {
            instance = new RateDialog(context.getApplicationContext());
        }
        return instance;
    }

    public RateDialog setDaysDelay(int days) {
        daysDelay = days;
        return this;
    }

    public RateDialog setLaunchCount(int count) {
        launchCount = count;
        return this;
    }

    public RateDialog setRemindDays(int days) {
        remindDays = days;
        return this;
    }

    public RateDialog setShowLater(boolean show) {
        showLater = show;
        return this;
    }

    public RateDialog setShowNever(boolean show) {
        showNever = show;
        return this;
    }

    public RateDialog setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public RateDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void monitor() {
        countLaunch(prefs);
    }

    /** Counts one launch in the prefs and keeps the time of the first. */
    static void countLaunch(SharedPreferences prefs) {
        long now = System.currentTimeMillis();
        // The stored first launch is written back unchanged, so only the first call records a
        // time; launches grows by one per call.
        prefs.edit().putLong("first_launch", prefs.getLong("first_launch", now))
                .putInt("launches", prefs.getInt("launches", 0) + 1).apply();
    }

    public static void showIfNeeded(Activity activity) {
        RateDialog dialog = instance;
        // Captures the instance in a local, so the check and the answer handler use the same
        // object.
        if (dialog != null && dialog.shouldShow()) {
            showPrompt(activity, dialog.showLater, dialog.showNever, which -> dialog.onAnswer(which));
        }
    }

    private boolean shouldShow() {
        long now = System.currentTimeMillis();
        // Unless debug is set, all four must hold: never answered, enough launches, daysDelay days
        // since the first launch, and remindDays since later. A missing later_at reads as 0, so
        // the remind check passes until later is pressed. With remindDays 1, pressing later at
        // time t blocks the prompt until t plus one day.
        return debug || (!prefs.getBoolean("answered", false)
                && prefs.getInt("launches", 0) >= launchCount
                && now - prefs.getLong("first_launch", now) >= daysDelay * DAY
                && now - prefs.getLong("later_at", 0) >= remindDays * DAY);
    }

    private void onAnswer(int which) {
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            // Later only stamps the time; launches and first_launch stay, so the prompt returns
            // after remindDays.
            prefs.edit().putLong("later_at", System.currentTimeMillis()).apply();
        } else {
            // Rate and never both end the prompt for good.
            prefs.edit().putBoolean("answered", true).apply();
        }
        if (listener != null) {
            listener.onClick(which);
        }
    }

    /** The prompt itself, also shown by LaunchTracker: rate, later (optional), never (optional). */
    public static void showPrompt(Activity activity, boolean later, boolean never, Listener listener) {
        // One click listener serves all buttons. Its which value is the DialogInterface button
        // constant: positive for rate, neutral for later, negative for never.
        DialogInterface.OnClickListener click = (d, which) -> listener.onClick(which);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message)
                .setPositiveButton(R.string.rate_dialog_ok, click);
        // Leaving out a button removes that answer. Dismissing the dialog by back or an outside
        // touch calls no listener.
        if (later) {
            builder.setNeutralButton(R.string.rate_dialog_later, click);
        }
        if (never) {
            builder.setNegativeButton(R.string.rate_dialog_never, click);
        }
        builder.show();
    }
}
