// Stand-in for UMP's ConsentInformation: one per process (UserMessagingPlatform). The status
// starts UNKNOWN; an info update answers on the main looper: debug geography EEA makes consent
// REQUIRED with a form available (an OBTAINED consent stays OBTAINED), anything else NOT_REQUIRED
// with no form.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * There is no reset here, unlike UMP's ConsentInformation, so a status stays in place for the
 * whole process.
 */
public class ConsentInformation {
    private int consentStatus = ConsentStatus.UNKNOWN;
    private boolean consentFormAvailable;

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return consentFormAvailable;
    }

    void setConsentStatus(int consentStatus) {
        this.consentStatus = consentStatus;
    }

    /**
     * onFailure is never called here, while UMP calls it when the update request fails.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            consentFormAvailable =
                    params.getDebugGeography() == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
            if (!consentFormAvailable) {
                consentStatus = ConsentStatus.NOT_REQUIRED;
            } else if (consentStatus != ConsentStatus.OBTAINED) {
                consentStatus = ConsentStatus.REQUIRED;
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
