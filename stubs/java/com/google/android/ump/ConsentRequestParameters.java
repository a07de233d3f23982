package com.google.android.ump;

/** Stand-in for Google's User Messaging Platform (not rebuilt here): ConsentRequestParameters and its Builder. */
public class ConsentRequestParameters {
    public static class Builder {
        /**
         * The flag is dropped here; the SDK sends it with the request.
         */
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
