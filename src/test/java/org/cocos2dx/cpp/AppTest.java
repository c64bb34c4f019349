package org.cocos2dx.cpp;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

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
        NativeSide.CALLS.clear();
        NativeSide.adsVisible = true;
        ShadowLog.clear();
        // Android makes one broadcast manager a process; Robolectric keeps it from an earlier test.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    protected AppActivity start(boolean playServices) {
        if (playServices) {
            installPackage("com.google.android.gms");
        }
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static PackageInfo installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
