package appone.emisoras.de.radio.de.puertorico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import appone.emisoras.de.radio.de.puertorico.activities.XRadioMainActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.ConsentManager;

public class ConsentAndAdsTest extends AppTestBase {

    @Test
    public void testConfigRunsTheConsentFormAndGrantsOnceItIsDismissed() {
        XRadioMainActivity activity = launch();
        ConsentManager.getInstance().initTestConfig("debug", "TEST-DEVICE-HASH");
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
    public void serviceActionsReachTheServiceWhenNoInterstitialIsLoaded() {
        XRadioMainActivity activity = launch();
        for (int i = 0; i < 20; i++) {
            activity.sendServiceAction(".action.ACTION_STOP");
            waitFor(() -> true);
            assertEquals(activity.getPackageName() + ".action.ACTION_STOP",
                    shadowOf(activity.getApplication()).getNextStartedService().getAction());
        }
    }
}
