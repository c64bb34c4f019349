package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads' banner (Play services and Google's ad servers are not here): a
 * real view that shows a plain placeholder once an ad is loaded.
 */
public class AdView extends TextView {
    private static final String TAG = "Ads";
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * This stub sends no request: it shows a fixed placeholder and never reports to a listener,
     * unlike Google Mobile Ads.
     */
    public void loadAd(AdRequest request) {
        Log.d(TAG, "banner " + adUnitId + " " + adSize + " loaded");
        setText("AD");
        setBackgroundColor(Color.DKGRAY);
    }

    public void resume() {
        Log.d(TAG, "banner resumed");
    }

    public void pause() {
        Log.d(TAG, "banner paused");
    }

    public void destroy() {
        Log.d(TAG, "banner destroyed");
    }
}
