package com.sdkbox.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the SDKBox plugin host. No SDKBox plugin is set up here, so it only logs what it
 * is told and consumes neither the back key nor an activity result.
 */
public class SDKBox {
    private static final String TAG = "SDKBox";

    public static void init(Activity activity) {
        Log.d(TAG, "init " + activity.getClass().getSimpleName());
    }

    public static void onStart() {
        Log.d(TAG, "onStart");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onStop() {
        Log.d(TAG, "onStop");
    }

    public static boolean onBackPressed() {
        Log.d(TAG, "onBackPressed");
        return false;
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
        return false;
    }
}
