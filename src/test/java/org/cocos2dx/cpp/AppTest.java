/*
 * Base class for the activity tests. clearNativeSide resets shared state before each test, start
 * builds and resumes AppActivity, signIn runs a provider's login through the activity-result path,
 * and idle drains the main looper. Subclasses must call start before using activity or controller,
 * which stay null until then.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.cyveren.INCSocialLoginProvider;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.security.Security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts AppActivity as Android does, on a device with or without Google Play services, and
 * clears what the game's native side was told before.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void clearNativeSide() {
        // Tests compare the whole NativeSide call list in order, so it must start empty.
        // adsVisible is set back to true because one banner test sets it to false.
        NativeSide.CALLS.clear();
        NativeSide.adsVisible = true;
        // Cleared so that log checks see only this test's lines.
        ShadowLog.clear();
        // Android makes one broadcast manager a process; Robolectric keeps it from an earlier test.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // A device has its key store; Robolectric has none.
        Security.addProvider(new DeviceKeyStore());
    }

    protected void start(boolean playServices) {
        if (playServices) {
            PackageInfo info = new PackageInfo();
            // Installing this package is what lets the activity find Play services. Without it,
            // the error dialog path runs.
            info.packageName = "com.google.android.gms";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // setup takes the activity through create, start and resume, as a launch would.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Signs in through the sign-in activity's result, which Android hands to AppActivity. */
    protected void signIn(INCSocialLoginProvider provider, int requestCode, int resultCode, Intent result) {
        // login must start the sign-in activity for a result; idle runs whatever login posted.
        provider.login();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The request code must be the provider's own; callers pass SsoHandler.REQUEST_CODE or
        // Tencent.REQUEST_LOGIN.
        assertEquals(requestCode, request.requestCode);
        // Delivers the result to AppActivity as Android would once the sign-in activity finishes.
        // idle then lets posted callbacks reach NativeSide.
        shadowOf(activity).receiveResult(request.intent, resultCode, result);
        idle();
    }

    protected static void idle() {
        // Runs every task queued on the main looper, so posted callbacks have happened before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
