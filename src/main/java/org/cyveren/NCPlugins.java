/*
 * Links one activity to its plugins. init stores the activity and empties the listener list,
 * plugins then register, and the activity forwards its results through onActivityResult.
 * runOnMainThread and runOnGLThread post work through the stored activity, so init must run before
 * either of them.
 */
package org.cyveren;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the plugins to the activity: their threads and the activity results they wait for.
 */
public class NCPlugins
{
    /**
     * Null until init, and both run methods dereference it, so they throw if called earlier.
     */
    private static Activity sActivity = null;
    private static final List<NCPluginListener> sListeners = new ArrayList<NCPluginListener>();

    /**
     * Binds the plugins to a newly created activity. Plugins made for an earlier activity are
     * dropped, so a result is never handed to a plugin of an activity that is gone.
     */
    public static void init(Activity activity)
    {
        sActivity = activity;
        // Listeners added before init are dropped here, so plugins must register after it.
        sListeners.clear();
    }

    public static void addListener(NCPluginListener listener)
    {
        sListeners.add(listener);
    }

    public static void runOnMainThread(Runnable runnable)
    {
        sActivity.runOnUiThread(runnable);
    }

    /**
     * The stored activity must be a Cocos2dxActivity, or this cast throws ClassCastException.
     */
    public static void runOnGLThread(Runnable runnable)
    {
        ((Cocos2dxActivity) sActivity).runOnGLThread(runnable);
    }

    /**
     * Every listener gets the result, even after one has consumed it.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        boolean consumed = false;
        // The loop uses |= rather than ||, so no listener is skipped. With answers false, true,
        // false, all three listeners run and the result is true. With no listeners the result is
        // false.
        for (NCPluginListener listener : sListeners)
            consumed |= listener.onActivityResult(requestCode, resultCode, data);
        return consumed;
    }
}
