package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (Play services and Google's ad servers are not here): what an ad
 * tells its app.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
