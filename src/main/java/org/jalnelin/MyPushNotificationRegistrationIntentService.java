/*
 * Fetches a GCM registration token for MyPushNotification.GCM_SENDER_ID on the IntentService
 * worker thread. It broadcasts the outcome locally whether or not the fetch succeeds, so
 * MyPushNotification's receiver hears about failures too.
 */
package org.jalnelin;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class MyPushNotificationRegistrationIntentService extends IntentService
{
    private static final String TAG = "MyPushNotificationRegistrationIntentService";

    public MyPushNotificationRegistrationIntentService()
    {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        boolean isRegistrationOk = false;
        String token = "";
        try
        {
            // The fetch runs under a lock on the TAG string constant, so token requests from this
            // class run one at a time.
            synchronized (TAG)
            {
                InstanceID instanceID = InstanceID.getInstance(this);
                token = instanceID.getToken(MyPushNotification.GCM_SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                Log.i(MyPushNotification.TAG, "GCM Registration Token received");
                isRegistrationOk = true;
            }
        } catch (Exception e)
        {
            // Any failure leaves isRegistrationOk false and the token empty; the broadcast below
            // still goes out.
            Log.d(MyPushNotification.TAG, "Failed to complete token refresh", e);
        }

        Intent registrationComplete = new Intent(MyPushNotification.INTENT_FILTER_REGISTRATION);
        registrationComplete.putExtra("registrationComplete", isRegistrationOk);
        registrationComplete.putExtra("registrationToken", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
