// Stand-in for UMP's ConsentForm: show opens a plain AlertDialog asking for consent; when it is
// dismissed (either button or back) the status becomes OBTAINED and the listener gets null.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A class here, whereas UMP's ConsentForm is an interface obtained only from loadConsentForm.
 */
public class ConsentForm {
    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("This app asks for your consent to personalised ads.")
                .setPositiveButton("Consent", null)
                .setNegativeButton("Do not consent", null)
                .setOnDismissListener(dialog -> {
                    consentInformation.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
                    if (listener != null) {
                        listener.onConsentFormDismissed(null);
                    }
                })
                .show();
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
