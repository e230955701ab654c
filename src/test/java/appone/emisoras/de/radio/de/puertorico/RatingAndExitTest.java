/*
 * Checks under Robolectric when the main activity's rating prompt appears, what its buttons do,
 * and that pressing back on the main list asks before closing. Every dialog check reads
 * ShadowAlertDialog.getLatestAlertDialog, so null means no alert dialog has been shown since the
 * last reset. A launch is counted either as a showRatingDialog call or as a
 * pause-stop-start-resume cycle of an ActivityController, and the first launch is numbered 1.
 */
package appone.emisoras.de.radio.de.puertorico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import appone.emisoras.de.radio.de.puertorico.activities.XRadioMainActivity;

import lib.media.radio.player.core.base.support.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.ThemePrefs;

public class RatingAndExitTest extends AppTestBase {

    @Test
    public void ratePromptWaitsForItsLaunchCountThenOpensTheStoreOnce() {
        XRadioMainActivity activity = launch();
        // launch() counts as call 1, so this loop makes calls 2 to 14, none of which may build a
        // dialog, and the call below is the 15th.
        for (int launch = 2; launch < 15; launch++) {
            activity.showRatingDialog();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        activity.showRatingDialog();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting must both mark the app as rated in ThemePrefs and start an intent for the
        // app's Play Store page.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !prompt.isShowing());
        assertTrue(ThemePrefs.isRateApp(activity));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=appone.emisoras.de.radio.de.puertorico",
                store.getDataString());

        // Forgets the prompt just answered, so the null below proves that a further call after
        // rating shows nothing.
        ShadowAlertDialog.reset();
        activity.showRatingDialog();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void promptOfOnStartShowsAtItsSixthLaunch() {
        ActivityController<XRadioMainActivity> controller = Robolectric.buildActivity(XRadioMainActivity.class).setup();
        // setup() is launch 1, cycles 2 to 5 must show nothing, and the cycle below, the sixth,
        // must leave a dialog showing.
        for (int launch = 2; launch < 6; launch++) {
            controller.pause().stop().start().resume();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        controller.pause().stop().start().resume();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void launchTrackerPromptShowsAtTheTwentyFifthLaunch() {
        ActivityController<XRadioMainActivity> controller = Robolectric.buildActivity(XRadioMainActivity.class).setup();
        for (int launch = 2; launch < 25; launch++) {
            controller.pause().stop().start().resume();
            // The sixth launch brings up the onStart prompt from the previous test. Declining and
            // resetting it keeps it from failing the null check, and every later cycle up to the
            // 25th must stay silent.
            if (launch == 6) {
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                waitFor(() -> true);
                ShadowAlertDialog.reset();
            }
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        controller.pause().stop().start().resume();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("https://play.google.com/store/apps/details?id=appone.emisoras.de.radio.de.puertorico",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOnTheMainListAsksBeforeClosing() {
        XRadioMainActivity activity = launch();
        DataManager data = activity.dataManager;
        pressBack(activity);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to close the app?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        // Declining keeps the activity and the same DataManager instance. Accepting below finishes
        // the activity, after which getInstance hands out a different object.
        assertSame(data, DataManager.getInstance(activity));

        pressBack(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        assertNotSame(data, DataManager.getInstance(activity));
    }
}
