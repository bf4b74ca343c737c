// Plain stand-in for Google Mobile Ads (an ad service, not served here): no ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * The agent string is ignored here, whereas the SDK records it on the request it builds.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
