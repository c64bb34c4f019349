/*
 * Sets up a Google Analytics tracker for an activity and lets static callers send screen views and
 * events through it. getInstance binds the shared activity, and myAnalyticsOnCreate builds the
 * tracker on the UI thread. Both senders skip work while the tracker is still null.
 */
package org.talmetec;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Class for creating and using analytics
 */

public class MyAnalytics {
    private static MyAnalytics instance = null;
    private static Activity myAnalyticsActivity = null;
    private static GoogleAnalytics analytics = null;
    private static Tracker tracker = null;
        public static final String TAG = "MYANALYTICS";
    private static final String TRACKER_ID = "YOUR_ANALYTICS_TRACKER_ID";

    public MyAnalytics(Activity activity) {
        myAnalyticsActivity = activity;
        instance = this;
    }

    public static MyAnalytics getInstance(Activity activity) {
        // An instance is reused only for the same activity; any other activity replaces the shared
        // instance and activity.
        if(instance != null && activity == myAnalyticsActivity) {
            return instance;
        }
        return new MyAnalytics(activity);
    }

    /**
     * Returns null until the runnable posted by myAnalyticsOnCreate has run.
     */
    public static Tracker tracker() {
        return tracker;
    }

    /**
     * Each call replaces the tracker with a new one. Automatic activity tracking is off, so
     * screens are reported only through sendAnalyticsView, and sessions time out after 300 seconds
     * of inactivity.
     */
    public void myAnalyticsOnCreate() {
        Log.d(TAG, "myAnalyticsOnCreate");
        if (myAnalyticsActivity != null) {
            myAnalyticsActivity.runOnUiThread(new Runnable() {
                public void run() {
                    analytics = GoogleAnalytics.getInstance(myAnalyticsActivity);
                    tracker = analytics.newTracker(TRACKER_ID);
                    tracker.enableExceptionReporting(true);
                    tracker.enableAdvertisingIdCollection(true);
                    tracker.enableAutoActivityTracking(false);
                    tracker.setSessionTimeout(300);
                }
            });
        }
    }

    public static void sendAnalyticsView(String name){
        Log.d(TAG, "sendAnalyticsView " + name);
        if(tracker != null && name != null && !name.isEmpty()) {
            //Report for visiting specific view
            tracker.setScreenName(name);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static void sendAnalyticsEvent(String category, String action, String label, long value){
        Log.d(TAG, "sendAnalyticsEvent " + category + " " + action + " " + label + " " + value);
        if(tracker != null) {
            //Report an event, setting only the non-empty fields
            HitBuilders.EventBuilder hit = new HitBuilders.EventBuilder();
            if(category != null && !category.isEmpty()) {
                hit.setCategory(category);
            }
            if(action != null && !action.isEmpty()) {
                hit.setAction(action);
            }
            if(label != null && !label.isEmpty()) {
                hit.setLabel(label);
            }
            // A negative value means no value: -1 is omitted, while 0 is sent.
            if(value >= 0) {
                hit.setValue(value);
            }
            tracker.send(hit.build());
        }
    }
}
