/*
 * Activity base that runs ConsentManager's consent gathering and turns its outcome into a yes/no
 * result for the callback.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.ConsentInformation;

public class ThemedActivity extends AppCompatActivity {

    public interface ConsentCallback {
        void onConsentResult(boolean consentGranted);
    }

    /**
     * Runs the consent flow of ConsentManager. Consent counts as granted unless the flow ended
     * with consent still required.
     */
    public void requestConsent(ConsentCallback callback) {
        ConsentManager manager = ConsentManager.getInstance();
        manager.gatherConsent(this, new Handler(Looper.getMainLooper()), () -> {
            ConsentInformation info = manager.consentInfo;
            // Missing consent info counts as granted, and so does every status other than
            // REQUIRED, including UNKNOWN.
            callback.onConsentResult(info == null
                    || info.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED);
        });
    }
}
