package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Analytics (Play services and Google's servers are not here): the app's one
 * analytics instance, which makes trackers.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance = null;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        Log.d("GoogleAnalytics", "tracker " + trackingId);
        return new Tracker(trackingId);
    }
}
