/*
 * Connects GCM registration and incoming push messages to native code. registerToken checks Google
 * Play services and, when they are available, starts the registration service. That service and
 * the push listener report back through local broadcasts, which the receiver from getReceiver
 * turns into onTokenReceivedC and onEventReceivedC calls. The receiver only sees these broadcasts
 * if the caller registers it with LocalBroadcastManager for both action strings. A static field
 * keeps the most recently constructed instance.
 */
package org.jalnelin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class MyPushNotification
{
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String TAG = "MYGCM";
    public static final String[] TOPICS = {"global"};
    /**
     * Action names shared with the registration and listener services; the receiver tells the two
     * broadcast kinds apart by these.
     */
    public static final String INTENT_FILTER_MESSAGE = "myPushNotificationFinalHorizonMessage";
    public static final String INTENT_FILTER_REGISTRATION = "myPushNotificationFinalHorizonRegistration";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private static MyPushNotification instance = null;
    /**
     * Handles the two actions independently, and an intent with neither action is ignored.
     */
    private BroadcastReceiver myPushNotificationBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.d(TAG, "Proste onReceive myPushNotificationBroadcastReceiver");
            if (intent.getAction().equals(INTENT_FILTER_REGISTRATION))
            {
                Log.d(TAG, "myPushNotificationBroadcastReceiver registrationComplete");
                // A failed registration arrives with this flag false and an empty token, so the
                // token is read only after the check.
                boolean isRegistrationOK = intent.getBooleanExtra("registrationComplete", false);
                if (isRegistrationOK)
                {
                    String token = intent.getStringExtra("registrationToken");
                    onTokenReceivedC(token);
                }
                else
                {
                    Log.d(TAG, "Registration token NENI");
                }
            }

            if (intent.getAction().equals(INTENT_FILTER_MESSAGE))
            {
                Log.d(TAG, "myPushNotificationBroadcastReceiver messagesData");
                // The message intent must carry the "messagesData" bundle. A message without
                // "eventtype" is dropped, while a missing playerid or gameid is passed on as an
                // empty string.
                Bundle messageData = intent.getBundleExtra("messagesData");
                String eventType = messageData.getString("eventtype");
                if (eventType == null) return;

                String playerID = messageData.getString("playerid", "");
                String gameID = messageData.getString("gameid", "");

                onEventReceivedC(eventType, playerID, gameID);
            }
        }
    };

    public MyPushNotification()
    {
        instance = this;
    }

    /**
     * When no instance exists yet, the constructor stores the new one, so later calls return it.
     * Constructing another instance directly replaces the stored one.
     */
    public static MyPushNotification getInstance()
    {
        if (instance != null)
        {
            return instance;
        }
        else
        {
            return new MyPushNotification();
        }
    }

    public void registerToken(Activity activity)
    {
        // Registration starts only when Play services are usable. Otherwise checkPlayServices has
        // already shown a dialog or logged the problem.
        if(checkPlayServices(activity))
        {
            Log.d(TAG, "Google Play Service OK");
            Intent intentReg = new Intent(activity, MyPushNotificationRegistrationIntentService.class);
            activity.startService(intentReg);
        }

    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    public boolean checkPlayServices(final Activity activity)
    {
        boolean isPlayServiceOk = true;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        // Any result other than SUCCESS returns false, even when the user is offered a fix.
        // Cancelling the resolution dialog finishes the activity.
        if (resultCode != ConnectionResult.SUCCESS)
        {
            isPlayServiceOk = false;
            if (apiAvailability.isUserResolvableError(resultCode))
            {
                Log.i(TAG, "This device has to be updated.");
                Dialog alert = apiAvailability.getErrorDialog(activity, resultCode, 0,
                        new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                activity.finish();
                            }
                        });
                if (alert != null)
                {
                    alert.show();
                }
            }
            else
            {
                Log.i(TAG, "This device is not supported.");
                // An unsupported device gets a dialog whose OK button finishes the activity.
                openAlertDialog(activity,"Google Play Service errors", "This device is not supported.", true);
            }
        }
        return isPlayServiceOk;
    }

    public void openAlertDialog(final Activity activity, String title, String message, final boolean finishApp)
    {
        // create alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // set title
        alertDialogBuilder.setTitle(title);
        // set dialog message
        alertDialogBuilder.setMessage(message);
        // Not cancelable, so the back button or an outside tap cannot dismiss it; the user has to
        // press OK.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // if this button is clicked, close app when requested
                if (finishApp) activity.finish();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    public BroadcastReceiver getReceiver()
    {
        return myPushNotificationBroadcastReceiver;
    }

    /**
     * Implemented in native code via JNI. The receiver calls the first two directly, without
     * switching threads.
     */
    public static native void onTokenReceivedC(String token);
    public static native void onEventReceivedC(String eventType, String playerID, String gameID);
    public static native void onGoToGameC(String gameID);
}
