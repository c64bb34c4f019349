package com.splunk.mint;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Mint crash-report service, which can't be reached here: a session is only
 * logged.
 */
public class Mint {
    public static void initAndStartSession(Context context, String apiKey) {
        Log.i("Mint", "session started for " + context.getPackageName() + " with key " + apiKey);
    }
}
