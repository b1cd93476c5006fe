// Stand-in for Google Mobile Ads' AdRequest (the ads SDK is not served by a registry): an empty request.
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
