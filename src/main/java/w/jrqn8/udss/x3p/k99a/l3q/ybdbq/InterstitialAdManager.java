package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import appone.emisoras.de.radio.de.puertorico.R;
import appone.emisoras.de.radio.de.puertorico.XRadioApplication;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {
    /**
     * Lazily created by getInstance and never cleared, so one instance holds the last activity
     * passed to loadAd.
     */
    public static InterstitialAdManager instance;
    public InterstitialAd interstitialAd;
    public Activity activity;
    /** Set after a failed load; cleared when a loaded ad is shown. */
    public boolean retryPending = false;
    public DismissCallback dismissCallback;
    public String activityName = null;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    // ── Show ad if ready ──────────────────────────────────────────────────────

    /**
     * Shows the interstitial ad if one is loaded; immediately calls
     * {@code callback} otherwise (so the caller's action is never blocked).
     * A fresh ad is loaded once the shown ad closes, or right away if none was ready.
     */
    public void showAd(DismissCallback callback) {
        // Non-null only after onAdLoaded delivered an ad and before it was shown.
        if (interstitialAd != null) {

            // The callback must be registered before show() or the dismiss/show events are not
            // delivered to this object.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    if (callback != null) callback.onDismissed();
                    // loadAd returns the field as it stands before the asynchronous load finishes.
                    // The loaded ad is stored later by onAdLoaded.
                    interstitialAd = loadAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    interstitialAd = loadAd(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared as soon as the ad is on screen, so a second showAd call cannot show
                    // the same ad again.
                    interstitialAd = null;
                }
            });

            // Only show while the app is in the foreground
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                interstitialAd.show(activity);
            } else if (callback != null) {
                // In the background the ad stays loaded and the action goes ahead at once.
                callback.onDismissed();
            }
            retryPending  = false;
            dismissCallback = callback;
        } else {
            // Ad not ready — proceed immediately, kick off load in background

            interstitialAd = loadAd(activity);
            // Runs before the background load completes, so the caller never waits for an ad.
            callback.onDismissed();
        }
    }

    // ── Load ──────────────────────────────────────────────────────────────────

    /**
     * Starts a background load.
     *
     * @param activity  Used to initialise MobileAds and as the AdRequest origin.
     *
     * @return the {@link InterstitialAd} instance, or {@code null} if not yet loaded
     */
    public InterstitialAd loadAd(Activity activity) {
        // Kept for show() and for the reloads triggered from the content callbacks.
        this.activity = activity;
        activityName = this.activity.getClass().getName();
        // Called on every load. The completion result is ignored, and the load below does not wait
        // for it.
        MobileAds.initialize(this.activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        AdRequest adRequest = XRadioApplication.buildAdRequest();

        // ── Load ad ────────────────────────────────────────────────────────
        InterstitialAd.load(this.activity, this.activity.getString(R.string.admob_inters_id), adRequest, new InterstitialAdLoadCallback() {
            @Override public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                if (!retryPending) {
                    // Only showAd clears this flag.
                    retryPending = true;
                }
            }
        });
        return interstitialAd;
    }


    // ── Dismiss callback ──────────────────────────────────────────────────────

    public interface DismissCallback {
        void onDismissed();

    }
}
