/*
 * Each shadow method hands its qualified name and arguments to the shared call helper, which joins
 * them with ", " (a null argument prints as "null"), logs the text under the tag NativeSide and
 * appends it to the static CALLS list; the native work itself is never done, and isAdsVisibleC
 * simply returns the static adsVisible flag, which stays true until set.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import org.cyveren.plugins.PluginSinaWeibo;
import org.cyveren.plugins.PluginTencentQQ;
import org.ixdania.MyAdMob;
import org.jalnelin.MyPushNotification;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.solletra.MyWeChat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's C++ side, which is not in this repository: Robolectric shadows of the
 * Java classes' native methods (registered in robolectric.properties). Each call is logged and
 * kept in order as "Class.method(arg, arg)" in CALLS.
 */
public class NativeSide {
    public static final List<String> CALLS = new ArrayList<String>();
    /** What isAdsVisibleC answers. */
    public static boolean adsVisible = true;

    static synchronized void call(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        call.append(')');
        Log.i("NativeSide", call.toString());
        CALLS.add(call.toString());
    }

    @Implements(PluginSinaWeibo.class)
    public static class ShadowPluginSinaWeibo {
        @Implementation
        protected static void onLogin(boolean ok, String msg) {
            call("PluginSinaWeibo.onLogin", ok, msg);
        }

        @Implementation
        protected static void onError(String tag, String data) {
            call("PluginSinaWeibo.onError", tag, data);
        }

        @Implementation
        protected static void onApi(String tag, String data) {
            call("PluginSinaWeibo.onApi", tag, data);
        }
    }

    @Implements(PluginTencentQQ.class)
    public static class ShadowPluginTencentQQ {
        @Implementation
        protected static void onLogin(boolean ok, String msg) {
            call("PluginTencentQQ.onLogin", ok, msg);
        }

        @Implementation
        protected static void onError(String tag, String data) {
            call("PluginTencentQQ.onError", tag, data);
        }

        @Implementation
        protected static void onApi(String tag, String data) {
            call("PluginTencentQQ.onApi", tag, data);
        }
    }

    @Implements(MyAdMob.class)
    public static class ShadowMyAdMob {
        @Implementation
        protected static boolean isAdsVisibleC() {
            call("MyAdMob.isAdsVisibleC");
            return adsVisible;
        }

        @Implementation
        protected static void onWholePageCloseC() {
            call("MyAdMob.onWholePageCloseC");
        }

        @Implementation
        protected static void onWholePageIsNotLoadedC() {
            call("MyAdMob.onWholePageIsNotLoadedC");
        }
    }

    @Implements(MyPushNotification.class)
    public static class ShadowMyPushNotification {
        @Implementation
        protected static void onTokenReceivedC(String token) {
            call("MyPushNotification.onTokenReceivedC", token);
        }

        @Implementation
        protected static void onEventReceivedC(String eventType, String playerID, String gameID) {
            call("MyPushNotification.onEventReceivedC", eventType, playerID, gameID);
        }

        @Implementation
        protected static void onGoToGameC(String gameID) {
            call("MyPushNotification.onGoToGameC", gameID);
        }
    }

    @Implements(MyWeChat.class)
    public static class ShadowMyWeChat {
        @Implementation
        protected static void onWeChatError(int errorNumber) {
            call("MyWeChat.onWeChatError", errorNumber);
        }
    }
}
