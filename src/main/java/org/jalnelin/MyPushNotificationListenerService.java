/*
 * Receives GCM messages and forwards each message's data bundle to MyPushNotification's receiver
 * through a local broadcast. It also posts a system notification that reopens AppActivity with the
 * same data. The broadcast reaches native code only while that receiver is registered, whereas the
 * notification is posted for every message.
 */
package org.jalnelin;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import org.cocos2dx.cpp.AppActivity;
import org.form.finalhorizon.R;

public class MyPushNotificationListenerService extends GcmListenerService
{
    private static final String TAG = "MyPushNotificationListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data)
    {
        // Logs every key and value of the payload before forwarding.
        for (String key : data.keySet())
        {
            Log.d(MyPushNotification.TAG, key + " = \"" + data.get(key) + "\"");
        }

        Intent messageReceived = new Intent(MyPushNotification.INTENT_FILTER_MESSAGE);
        // The data bundle is sent unchanged under "messagesData", the key the receiver reads.
        messageReceived.putExtra("messagesData", data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(messageReceived);
        sendNotification(data);
    }

    /**
     * Create and show a notification containing the received push notification.
     */
    private void sendNotification(Bundle messageData)
    {
        Log.d(MyPushNotification.TAG, "Create NOTIFICATION");
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtra("messageData", messageData);
        // If AppActivity is already on top it is reused rather than stacked, and any activities
        // above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so its extras are
        // replaced by the newest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A message without a nested notification bundle shows its own title and body.
        Bundle notificationData = messageData.getBundle("notification");
        if (notificationData == null) notificationData = messageData;
        String notificationTitle = notificationData.getString("title");
        String notificationBody = notificationData.getString("body");
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The vibration pattern {200, 300} waits 200 ms and then vibrates for 300 ms.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setTicker(notificationBody)
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentTitle(notificationTitle)
                .setContentText(notificationBody)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationBody))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

                .setVibrate(new long[]{200, 300});

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
