/*
 * Sets up process-wide services when the app process starts: it gets the Firebase Analytics
 * instance, runs AppSetup and ContextHolder setup, requests config from ConfigLoader, checks
 * DeviceStatus, initialises the Mobile Ads SDK and creates the AppOpenManager. Results are
 * published through static fields that activities read. analytics is used for event logging, and
 * adsEnabled and isFlagged together decide whether interstitials are shown. isFlagged starts false
 * and changes only when a config with a non-null name and value arrives.
 */
package appone.emisoras.de.radio.de.puertorico;

import android.content.Context;

import appone.emisoras.de.radio.de.puertorico.ads.AppOpenManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.List;

import lib.media.radio.player.core.base.support.DeviceStatus;
import lib.media.radio.player.core.base.support.AppSetup;
import lib.media.radio.player.core.base.support.BaseApplication;
import lib.media.radio.player.core.base.support.ContextHolder;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.DebugLog;
import lib.media.radio.player.core.base.support.Keywords;
import lib.media.radio.player.core.base.support.CallbackResult;
import lib.media.radio.player.core.base.support.ConfigInfo;
import lib.media.radio.player.core.base.support.ConfigLoader;

public class XRadioApplication extends BaseApplication {

    /**
     * Written by onConfigChanged and read by XRadioFragmentActivity.sendServiceAction, where true
     * suppresses interstitials.
     */
    public static  boolean isFlagged = false;

    public static FirebaseAnalytics analytics;
    public static AppOpenManager appOpenManager;
    public static String flaggedInfo;
    /**
     * Holds the result of DeviceStatus.check at startup; interstitials are shown only while this
     * is false.
     */
    public static boolean adsEnabled;

    @Override
    public void onCreate() {
        super.onCreate();
        XRadioApplication.analytics = FirebaseAnalytics.getInstance(this);

        AppSetup.init(this.getApplicationContext());
        AppSetup.start();
        ContextHolder.init(this);

        // onConfigChanged runs each time the loader delivers config, and it always returns null to
        // the loader.
        ConfigLoader.PROVIDER.get().fetch(this::onConfigChanged);
        XRadioApplication.adsEnabled = DeviceStatus.check(this);
        // Initialize the Google Mobile Ads SDK
        initAds(this);
        // Created last, after the ads SDK initialisation call has been issued.
        XRadioApplication.appOpenManager = new AppOpenManager(this);
    }

    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    private CallbackResult onConfigChanged(ConfigInfo nativeConfig, String jsonString) {
        // A config missing its name or value is ignored, so isFlagged and flaggedInfo keep their
        // previous values.
        if (nativeConfig != null && nativeConfig.getValue() != null && nativeConfig.getName() != null) {
            if (containsAny(nativeConfig.getValue().toLowerCase(), Keywords.VALUES) ||
                    containsAny(nativeConfig.getName().toLowerCase(), Keywords.VALUES))
                isFlagged = true;
            else
                isFlagged = false;
            // Recorded for every complete config, whether or not it matched a keyword.
            flaggedInfo = nativeConfig.getName() + " - " + nativeConfig.getValue();
        }
        return null;
    }

    /**
     * Returns true on the first space-separated word that equals a keyword, ignoring case, so a
     * keyword only inside a longer word does not match. For example, "my test radio" splits into
     * three words, and each word is compared with every keyword. An empty keywords array always
     * gives false.
     */
    public final boolean containsAny(String str, String[] keywords) {
        String[] words = str.split(" "); // Split on spaces
        for (String word : words) {
            for (String keyword : keywords) {
                if (word.equalsIgnoreCase(keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a default {@link AdRequest}, or returns null if building fails.
     */
    public static AdRequest buildAdRequest() {
        try {
            return new AdRequest.Builder().build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void initAds(Context context) {
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(context, XRadioApplication::logInitStatus);
        // This list is applied as a global request configuration after initialize is called, so it
        // shapes the ad requests made later.
        List<String> testDeviceIds = Collections.singletonList("D\u00f1@0E7875Bafas14JGHASJGDHJASD121214000EB6E");
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTestDeviceIds(testDeviceIds);
        RequestConfiguration configuration = builder.build();
        MobileAds.setRequestConfiguration(configuration);

    }

    /**
     * Completion listener passed to MobileAds.initialize; it only logs the status.
     */
    public static void logInitStatus(InitializationStatus initializationStatus) {
        DebugLog.log("DCM", "======>initializationStatus admob=" + initializationStatus);
    }
}
