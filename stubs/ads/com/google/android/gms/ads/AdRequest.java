// Stand-in for the ads SDK's AdRequest, which is not served here: a request that carries nothing,
// since the AdView stand-in loads no ads.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * Drops the agent; the real builder records it in the request.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
