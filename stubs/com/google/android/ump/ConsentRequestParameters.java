// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform): no network, no form.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {

        /**
         * The flag is ignored in this stub, where the real builder sends it with the request.
         */
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
