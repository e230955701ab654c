// Stand-in for UMP's ConsentRequestParameters: the debug settings of a consent info request (the app
// id and under-age tag are not kept).
package com.google.android.ump;

/**
 * Keeps only the debug settings from its builder, and getDebugGeography reports disabled when none
 * were set.
 */
public class ConsentRequestParameters {
    private final ConsentDebugSettings consentDebugSettings;

    private ConsentRequestParameters(Builder builder) {
        consentDebugSettings = builder.consentDebugSettings;
    }

    int getDebugGeography() {
        return consentDebugSettings == null
                ? ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED
                : consentDebugSettings.getDebugGeography();
    }

    public static class Builder {
        private ConsentDebugSettings consentDebugSettings;

        public Builder setAdMobAppId(String adMobAppId) {
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings consentDebugSettings) {
            this.consentDebugSettings = consentDebugSettings;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(this);
        }
    }
}
