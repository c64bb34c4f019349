package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (Play services and Google's ad servers are not here): a request
 * for one ad.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
