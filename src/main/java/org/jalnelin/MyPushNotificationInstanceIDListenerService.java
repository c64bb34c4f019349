/*
 * Restarts GCM registration whenever the Instance ID token is refreshed, so the registration
 * service fetches a new token and broadcasts it to MyPushNotification's receiver just as on first
 * registration.
 */
package org.jalnelin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyPushNotificationInstanceIDListenerService extends InstanceIDListenerService
{
    private static final String TAG = "MyPushNotificationInstanceIDListenerService";

    /**
     * Called if the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh()
    {
        Log.d(MyPushNotification.TAG, "Token refresh event");
        // Fetch updated Instance ID token.
        Intent intentReg = new Intent(this, MyPushNotificationRegistrationIntentService.class);
        startService(intentReg);
    }
}
