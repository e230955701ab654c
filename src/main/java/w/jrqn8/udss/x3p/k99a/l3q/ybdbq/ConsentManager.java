/*
 * Runs a consent check through Google's User Messaging Platform and reports its end to the caller
 * through ActionCallback.onComplete. gatherConsent starts an asynchronous consent-info request.
 * The flow then ends in one of three ways: a known non-REQUIRED status read right after the
 * request, a 10 second timeout posted on the caller's Handler, or the update callback, which loads
 * and shows a form and completes when it is dismissed. The formPending and consentResolved fields
 * on the shared instance keep these paths from completing twice. initTestConfig has to run first,
 * or gatherConsent completes without sending a request.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import appone.emisoras.de.radio.de.puertorico.R;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {
    /**
     * Created on the first getInstance call. reset sets it back to null, so the next call builds a
     * new instance.
     */
    public static ConsentManager instance;
    /**
     * True once a form load has begun. The timeout then leaves completion to the form path.
     */
    public boolean formPending;
    public ConsentInformation consentInfo;
    public ConsentTestConfig testConfig;
    /**
     * True when the status path or the timeout has already completed the caller, so the update and
     * failure callbacks skip onComplete.
     */
    public boolean consentResolved;

    public static ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    public void gatherConsent(final Activity activity, final Handler cmpHandler, final ActionCallback consentCallback) {
        try {
            // With no network, or with no test config from initTestConfig, the caller is completed
            // at once and no request is sent.
            if (!NetworkUtil.isConnected(activity) || testConfig == null) {
                formPending = false;
                if (consentCallback != null) consentCallback.onComplete();
                return;
            }

            formPending = false;
            consentResolved = false;

            // Forces the EEA debug geography and registers the configured test device hash.
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId(testConfig.getTestDeviceHashedId())
                    .build();

            ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                    .setAdMobAppId(activity.getString(R.string.admob_app_id))
                    .setConsentDebugSettings(debugSettings)
                    .setTagForUnderAgeOfConsent(false)
                    .build();

            consentInfo = UserMessagingPlatform.getConsentInformation(activity);
            consentInfo.requestConsentInfoUpdate(
                    activity,
                    params,
                    () -> onConsentInfoUpdated(cmpHandler, activity, consentCallback),
                    (reqError) -> onConsentInfoFailed(cmpHandler, consentCallback, reqError));

            // Read right after the request, before the update callback runs. A status known and
            // not REQUIRED sets consentResolved, which stops the later update and failure
            // callbacks from completing a second time.
            int status = (consentInfo != null) ? consentInfo.getConsentStatus() : 0;
            if (status != 0 && status != ConsentInformation.ConsentStatus.REQUIRED) {
                consentResolved = true;
                if (consentCallback != null) consentCallback.onComplete();
                return;
            }

            // Reached when the status is 0 or REQUIRED. If no update arrives within 10000 ms,
            // onTimeout completes the caller, unless a form load has begun.
            if (cmpHandler != null) {
                cmpHandler.postDelayed(
                        () -> onTimeout(cmpHandler, consentCallback),
                        10000L);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void onConsentInfoUpdated(
            Handler handler,
            Activity activity,
            ActionCallback callback) {

        // Clears every pending callback and message on this handler, including the timeout that
        // gatherConsent posted.
        if (handler != null) handler.removeCallbacksAndMessages(null);

        // For example, if the timeout already fired, consentResolved is true and the method
        // returns without a second onComplete. If no form is available and the caller has not been
        // completed, it is completed here.
        if (consentResolved || consentInfo == null
                || !consentInfo.isConsentFormAvailable()) {
            if (callback != null && !consentResolved) callback.onComplete();
            return;
        }

        formPending = true;     // ← set before loadConsentForm so timeout is blocked
        loadConsentForm(activity, callback);
    }

    private void onConsentInfoFailed(
            Handler handler,
            ActionCallback callback,
            com.google.android.ump.FormError error) {

        // A failed request also cancels the timeout and completes the caller, unless an earlier
        // path already did.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (callback != null && !consentResolved) callback.onComplete();
    }

    private void onTimeout(
            Handler handler,
            ActionCallback callback) {

        if (!formPending) {
            consentResolved = true;
            handler.removeCallbacksAndMessages(null);
            if (callback != null) callback.onComplete();
        }
    }

    /**
     * A null form or missing consent info completes the caller at once, and so does an exception
     * from show. Otherwise the caller completes when the form is dismissed.
     */
    public final void showConsentForm(final Activity activity, final ConsentForm consentForm, ActionCallback consentCallback) {
        try {
            if (consentForm != null && consentInfo != null) {
                consentForm.show(activity, formError -> onFormDismissed(consentCallback, formError));
            } else {
                if (consentCallback != null) consentCallback.onComplete();
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            if (consentCallback != null) consentCallback.onComplete();
        }
    }

    public static void onFormDismissed(
            ActionCallback callback,
            com.google.android.ump.FormError formError) {
        if (callback != null) callback.onComplete();
    }

    /**
     * Only the first call with a non-empty debugMessage creates the config. Later calls are
     * ignored until reset clears it.
     */
    public void initTestConfig(String debugMessage, String testDeviceHash) {
        if (testConfig == null && !TextUtils.isEmpty(debugMessage)) {
            testConfig = new ConsentTestConfig(debugMessage, testDeviceHash);
        }
    }

    /**
     * Loads the form only when consent info reports one as available. Otherwise nothing happens
     * and the callback is not called, so callers check availability first, as onConsentInfoUpdated
     * does.
     */
    public void loadConsentForm(Activity activity,
                                 final ActionCallback consentCallback) {
        boolean formAvailable = consentInfo != null
                && consentInfo.isConsentFormAvailable();

        if (formAvailable) {
            UserMessagingPlatform.loadConsentForm(
                    activity,
                    form -> onFormLoaded(activity, consentCallback, form),
                    formError -> onFormLoadFailed(consentCallback, formError));
        }
    }

    private void onFormLoaded(
            Activity activity,
            ActionCallback consentCallback,
            ConsentForm consentForm) {
        showConsentForm(activity, consentForm, consentCallback);
    }

    /**
     * A load failure still completes the caller, so the flow does not wait on a form that will
     * never appear.
     */
    public static void onFormLoadFailed(
            ActionCallback consentCallback,
            com.google.android.ump.FormError formError) {
        if (consentCallback != null) consentCallback.onComplete();
    }

    /**
     * Drops the shared instance. formPending and consentInfo stay on the old object, which any
     * holder keeps using.
     */
    public void reset(){
        consentResolved = false;
        testConfig = null;
        instance = null;
    }

}
