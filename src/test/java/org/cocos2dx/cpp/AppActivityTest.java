/*
 * Checks AppActivity's start-up and lifecycle under Robolectric by reading what it leaves behind.
 * The evidence is log lines under the Mint, SDKBox and MYWECHAT tags, fields read by reflection,
 * started services, analytics tracker settings, window flags and the calls recorded in NativeSide.
 * Each test first calls start from AppTest. It then drives the activity through its controller,
 * local broadcasts or back presses, and compares the recorded native calls in order.
 */
package org.cocos2dx.cpp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.jalnelin.MyPushNotification;
import org.jalnelin.MyPushNotificationRegistrationIntentService;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.talmetec.MyAnalytics;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppActivityTest extends AppTest {

    /**
     * True when any message logged under tag starts with the given text. This is a prefix match,
     * so a log line may carry extra detail after it.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With Play services present, one start must build the view tree, start every SDK and leave
     * analytics configured as asserted below.
     */
    @Test
    public void startSetsUpEngineViewPluginsPushAnalyticsAndWeChat() {
        start(true);

        // The content view's first child is the activity's frame layout, and the engine's GL
        // surface view must be the first child of that frame, below anything added later.
        FrameLayout frame = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(logged("Mint", "session started"));
        assertTrue(logged("SDKBox", "init AppActivity"));
        assertTrue(logged("MYWECHAT", "myWeChatOnCreate"));
        assertNotNull(ReflectionHelpers.getField(activity, "mEditTextHelper"));
        // With Play services present, the push registration service is the first service the
        // activity starts.
        assertEquals(MyPushNotificationRegistrationIntentService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // The tracker keeps its settings as strings, so the booleans and the session timeout of
        // 300 are compared as text.
        Map<String, String> settings = ReflectionHelpers.getField(MyAnalytics.tracker(), "settings");
        assertEquals("true", settings.get("exceptionReporting"));
        assertEquals("true", settings.get("advertisingIdCollection"));
        assertEquals("false", settings.get("autoActivityTracking"));
        assertEquals("300", settings.get("sessionTimeout"));
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
    }

    @Test
    public void pushReceiverListensOnlyWhileResumedAndSdkBoxHearsEachStep() {
        start(true);
        // A registration broadcast that reports success and carries a token. putExtra returns this
        // same Intent, so the second send reuses it with only the token replaced.
        Intent registration = new Intent(MyPushNotification.INTENT_FILTER_REGISTRATION)
                .putExtra("registrationComplete", true).putExtra("registrationToken", "first");
        send(registration);
        // After pause and stop the receiver is unregistered, so the broadcast carrying second
        // reaches no one.
        controller.pause().stop();
        send(registration.putExtra("registrationToken", "second"));
        controller.destroy();

        assertEquals(Arrays.asList("MyPushNotification.onTokenReceivedC(first)"), NativeSide.CALLS);
        // Every lifecycle step the controller ran must also have been passed on to SDKBox, which
        // logs the step's name.
        for (String step : new String[]{"onStart", "onResume", "onPause", "onStop"}) {
            assertTrue(step, logged("SDKBox", step));
        }
    }

    /**
     * Local broadcasts are delivered through the main looper, so idle runs the receivers before
     * the caller asserts anything.
     */
    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        idle();
    }

    @Test
    public void backKeyFinishesWhenSdkBoxDoesNotConsumeIt() {
        start(true);
        // SDKBox sees the back press first. Since it does not consume it, the activity falls back
        // to finishing itself.
        activity.onBackPressed();
        assertTrue(logged("SDKBox", "onBackPressed"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushTapOpensItsGameOnlyWithAGameId() {
        start(true);
        // An empty gameid must be dropped and 42 forwarded. The last intent has no messageData at
        // all and must be ignored, which leaves exactly one call.
        for (String gameId : new String[]{"", "42"}) {
            Bundle messageData = new Bundle();
            messageData.putString("gameid", gameId);
            controller.newIntent(new Intent(activity, AppActivity.class).putExtra("messageData", messageData));
        }
        controller.newIntent(new Intent(activity, AppActivity.class));
        assertEquals(Arrays.asList("MyPushNotification.onGoToGameC(42)"), NativeSide.CALLS);
    }

    @Test
    public void withoutPlayServicesTheErrorDialogShowsAndItsCancelFinishes() {
        // Without the Play services package, no registration service starts and the error dialog
        // shows. Only cancelling the dialog, once the looper has run, finishes the activity.
        start(false);
        assertNull(shadowOf(activity).getNextStartedService());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.cancel();
        idle();
        assertTrue(activity.isFinishing());
    }
}
