/*
 * Checks push registration and incoming pushes end to end with Robolectric services. The
 * registration service must hand the native side a token, and a token refresh must start
 * registration again. The listener service must tell the game about events and post a notification
 * that reopens AppActivity at the pushed game.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.jalnelin.MyPushNotificationInstanceIDListenerService;
import org.jalnelin.MyPushNotificationListenerService;
import org.jalnelin.MyPushNotificationRegistrationIntentService;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyPushNotificationTest extends AppTest {

    /**
     * Runs the registration service on the test thread with the very Intent the app started, after
     * checking that the Intent targets that service. idle then delivers whatever the service
     * posted.
     */
    private static void register(Intent started) {
        assertEquals(MyPushNotificationRegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(MyPushNotificationRegistrationIntentService.class, started).create().handleIntent();
        idle();
    }

    @Test
    public void registrationHandsTheGameATokenAndAFailedOneNothing() {
        start(true);
        register(shadowOf(activity).getNextStartedService());
        // Exactly one call with a non-empty token, since the pattern needs at least one character
        // inside the brackets.
        assertEquals(1, NativeSide.CALLS.size());
        assertTrue(NativeSide.CALLS.get(0).matches("MyPushNotification\\.onTokenReceivedC\\(.+\\)"));

        // A token refresh seen by the instance ID listener must start the registration service
        // again. That start is recorded on the application, not the activity.
        Robolectric.buildService(MyPushNotificationInstanceIDListenerService.class).create().startCommand(0, 1);
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // With Play services gone, the second registration fails and the native side hears nothing
        // more.
        shadowOf(activity.getPackageManager()).deletePackage("com.google.android.gms");
        register(again);
        assertEquals(1, NativeSide.CALLS.size());
    }

    /**
     * A push as the listener receives it: a notification bundle with title and body, plus player
     * and game ids. eventtype is added only when given.
     */
    private static Intent push(String eventType) {
        Bundle notification = new Bundle();
        notification.putString("title", "Your turn");
        notification.putString("body", "Ann played");
        Intent push = new Intent().putExtra("from", "sender").putExtra("notification", notification)
                .putExtra("playerid", "p7").putExtra("gameid", "g9");
        return eventType == null ? push : push.putExtra("eventtype", eventType);
    }

    @Test
    public void pushReachesTheGameAndPostsANotificationThatOpensIt() {
        start(true);
        // Only this push, which has an event type, may reach the native side; the next one has no
        // eventtype and must make no native call.
        Robolectric.buildService(MyPushNotificationListenerService.class, push("move")).create().startCommand(0, 1);
        Robolectric.buildService(MyPushNotificationListenerService.class, push(null)).create().startCommand(0, 2);
        idle();
        assertEquals(Arrays.asList("MyPushNotification.onEventReceivedC(move, p7, g9)"), NativeSide.CALLS);

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both pushes, and the later one below, post under id 0, so each replaces the previous
        // notification and getNotification(0) reads the latest.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Your turn", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ann played", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping opens AppActivity with the game id in a messageData bundle, the same shape
        // AppActivityTest passes to newIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("g9", tap.getBundleExtra("messageData").getString("gameid"));

        // Title and body may also come as top-level extras with no notification bundle. The
        // notification is still posted, replacing the one at id 0.
        Robolectric.buildService(MyPushNotificationListenerService.class,
                new Intent().putExtra("title", "News").putExtra("body", "Season 2")).create().startCommand(0, 3);
        assertEquals("Season 2", shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
