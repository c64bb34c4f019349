package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a Google Analytics tracker (Google's servers are not here): it keeps its settings
 * and logs each hit that it would send, with the tracker's screen name and the hit's fields.
 */
public class Tracker {
    public static final String TAG = "Analytics";
    private final Map<String, String> settings = new TreeMap<String, String>();

    Tracker(String trackingId) {
        settings.put("trackingId", trackingId);
    }

    public void enableExceptionReporting(boolean enable) {
        settings.put("exceptionReporting", String.valueOf(enable));
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        settings.put("advertisingIdCollection", String.valueOf(enable));
    }

    public void enableAutoActivityTracking(boolean enable) {
        settings.put("autoActivityTracking", String.valueOf(enable));
    }

    public void setSessionTimeout(long seconds) {
        settings.put("sessionTimeout", String.valueOf(seconds));
    }

    public void setScreenName(String screenName) {
        settings.put("screenName", screenName);
    }

    /**
     * Nothing leaves the device: this stub only logs the hit with the screen name merged in, where
     * Google Analytics would dispatch it.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> sent = new TreeMap<String, String>(hit);
        if (settings.containsKey("screenName")) {
            sent.put("screenName", settings.get("screenName"));
        }
        Log.i(TAG, "hit " + sent);
    }
}
