/*
 * Ties app-open ads to the process lifecycle. The constructor registers for every activity's
 * callbacks, which keep currentActivity up to date. It also registers for process start events,
 * which either show the ad held in appOpenAd or ask for one. At most one ad is held and at most
 * one request is in flight, guarded by appOpenAd and loading.
 */
package appone.emisoras.de.radio.de.puertorico.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import appone.emisoras.de.radio.de.puertorico.R;
import appone.emisoras.de.radio.de.puertorico.XRadioApplication;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad when the app comes to the foreground: the loaded ad if there is one, else
 * it starts loading one for the next time. The current activity is tracked for show().
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private final Application application;
    private AppOpenAd appOpenAd;
    private boolean loading;
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * ProcessLifecycleOwner's ON_START fires when the app as a whole comes to the foreground, not
     * on each switch between activities.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (appOpenAd != null && currentActivity != null) {
            AppOpenAd ad = appOpenAd;
            // The field is cleared before showing, so the same ad is never shown twice and
            // loadAd's guard lets a fresh request through.
            appOpenAd = null;
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // After the ad closes the next one is loaded, ready for the next time the app
                    // comes to the foreground.
                    loadAd();
                }
            });
            ad.show(currentActivity);
        } else {
            loadAd();
        }
    }

    private void loadAd() {
        // Skips a second request while one runs or while an ad is already waiting.
        if (loading || appOpenAd != null) {
            return;
        }
        loading = true;
        AppOpenAd.load(application, application.getString(R.string.admob_open_id),
                XRadioApplication.buildAdRequest(), new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Both callbacks clear loading, so a failure leaves the next ON_START free
                        // to try again.
                        loading = false;
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loading = false;
                    }
                });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the tracked one, because the next activity
        // may already have started and taken its place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
