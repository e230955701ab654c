/*
 * Exercises the consent flow of the main activity with the consent manager in its test
 * configuration. Each test configures the manager and triggers a consent request, either directly
 * or through launch. It then waits for the latest alert dialog, clicks its positive button, and
 * checks the callback result and the stored consent status. Order matters: initTestConfig runs
 * before launch when the launch itself should raise the form, and after launch when the test calls
 * requestConsent by hand. The last test checks that service actions arrive as started-service
 * intents.
 */
package appone.emisoras.de.radio.de.puertorico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import appone.emisoras.de.radio.de.puertorico.activities.XRadioMainActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.ConsentManager;

public class ConsentAndAdsTest extends AppTestBase {

    @Test
    public void testConfigRunsTheConsentFormAndGrantsOnceItIsDismissed() {
        XRadioMainActivity activity = launch();
        ConsentManager.getInstance().initTestConfig("debug", "TEST-DEVICE-HASH");
        // A one-slot array lets the lambda store the result; null means the callback has not fired
        // yet, which is what the check before the click relies on.
        Boolean[] granted = {null};
        activity.requestConsent(result -> granted[0] = result);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertNull(granted[0]);
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> granted[0] != null);
        assertTrue(granted[0]);
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED,
                UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
    }

    @Test
    public void bannerWaitsForTheConsentForm() {
        // Configured before launch so that the launch's own consent request shows the form; adView
        // must stay null until that form is dismissed.
        ConsentManager.getInstance().initTestConfig("debug", "TEST-DEVICE-HASH");
        XRadioMainActivity activity = launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(activity.adView);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.adView != null);
    }

    @Test
    public void consentStillRequiredAtALaterLaunchShowsTheFormAgain() {
        XRadioMainActivity activity = launch();
        ConsentManager.getInstance().initTestConfig("debug", "TEST-DEVICE-HASH");
        activity.requestConsent(result -> { });
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // reset followed by a fresh initTestConfig stands for a later launch, and the identity
        // check against first proves a new dialog is shown rather than the old one reused.
        ConsentManager.getInstance().reset();
        ConsentManager.getInstance().initTestConfig("debug", "TEST-DEVICE-HASH");
        Boolean[] granted = {null};
        activity.requestConsent(result -> granted[0] = result);
        // While consent is still required, the callback must not complete synchronously inside
        // requestConsent.
        assertNull(granted[0]);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> granted[0] != null);
        assertTrue(granted[0]);
    }

    @Test
    public void consentInfoAfterTheTimeoutCompletesOnceAndShowsNoForm() throws Exception {
        XRadioMainActivity activity = launch();
        ConsentManager manager = ConsentManager.getInstance();
        manager.initTestConfig("debug", "TEST-DEVICE-HASH");
        // The timeout handler runs on its own thread, so it can fire while the test is not idling
        // the main looper.
        HandlerThread timeoutThread = new HandlerThread("cmp");
        timeoutThread.start();
        AtomicInteger completed = new AtomicInteger();
        manager.gatherConsent(activity, new Handler(timeoutThread.getLooper()), completed::incrementAndGet);
        // Ten seconds of shadow clock move past the timeout; the real-time loop then waits up to
        // twenty seconds for the completion callback on the handler thread.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        long end = System.currentTimeMillis() + 20_000;
        while (completed.get() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // Idling the main looper lets any late consent-info result run; the count must still be
        // exactly one and no form may appear, so a late result neither completes again nor shows
        // the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, completed.get());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        timeoutThread.quit();
    }

    @Test
    public void serviceActionsReachTheServiceWhenNoInterstitialIsLoaded() {
        XRadioMainActivity activity = launch();
        // Twenty rounds check that every action reaches the service, not only the first; the
        // action sent is a suffix and the started intent carries it prefixed with the package
        // name.
        for (int i = 0; i < 20; i++) {
            activity.sendServiceAction(".action.ACTION_STOP");
            waitFor(() -> true);
            assertEquals(activity.getPackageName() + ".action.ACTION_STOP",
                    shadowOf(activity.getApplication()).getNextStartedService().getAction());
        }
    }
}
