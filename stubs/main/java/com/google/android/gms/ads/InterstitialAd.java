package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' whole-page ad (Play services and Google's ad servers are not
 * here): an ad loads on request and shows once, as a dialog whose dismissal closes it.
 */
public class InterstitialAd {
    private static final String TAG = "Ads";
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Nothing is fetched, so isLoaded is true at once; Google Mobile Ads loads the ad
     * asynchronously.
     */
    public void loadAd(AdRequest request) {
        Log.d(TAG, "interstitial " + adUnitId + " loaded");
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage("AD " + adUnitId).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        dialog.show();
    }
}
