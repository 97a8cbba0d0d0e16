package com.google.android.ump;

/**
 * Stand-in for Google's User Messaging Platform consent request and its builder (the consent
 * service can't be had here).
 */
public class ConsentRequestParameters {
    public boolean tagForUnderAgeOfConsent;
    public ConsentDebugSettings debugSettings;

    public static class Builder {
        private final ConsentRequestParameters params = new ConsentRequestParameters();

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            params.tagForUnderAgeOfConsent = underAge;
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            params.debugSettings = settings;
            return this;
        }

        public ConsentRequestParameters build() {
            return params;
        }
    }
}
