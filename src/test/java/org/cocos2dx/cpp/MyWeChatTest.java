/*
 * Checks MyWeChat's sharing by faking an installed WeChat in the package manager, with a chosen
 * supported API level and optionally a launcher activity. It then reads the ACTION_SEND intents
 * the activity started and the error codes reported to the native side. Friend messages go to
 * scene 0 and timeline messages to scene 1, and each refused message reports one code and sends
 * nothing.
 */
package org.cocos2dx.cpp;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.solletra.MyWeChat;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyWeChatTest extends AppTest {
    /**
     * The lowest supported API level that sendMsgToTimeLine accepts; one below it is refused.
     */
    private static final int TIMELINE_API = 0x21020001;

    /**
     * Installs a package under WeChat's name whose metadata states api as its supported API level.
     * Only with launchable does it get an activity matching MAIN and LAUNCHER.
     */
    private static void installWeChat(int api, boolean launchable) {
        String name = IWXAPI.WECHAT_PACKAGE;
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt(IWXAPI.SUPPORT_API_KEY, api);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        if (launchable) {
            ComponentName launcher = new ComponentName(name, name + ".Launcher");
            packages.addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(launcher, filter);
        }
    }

    /** The last message handed to WeChat since the previous call, or null. */
    private Intent sent() {
        // Drains every started activity, so launches in between do not leak into the next call,
        // and keeps only the last ACTION_SEND.
        Intent intent, message = null;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (Intent.ACTION_SEND.equals(intent.getAction())) {
                message = intent;
            }
        }
        return message;
    }

    @Test
    public void sendMsgToFriendSendsTheWebPageToAChat() {
        installWeChat(TIMELINE_API, true);
        start(true);
        MyWeChat.sendMsgToFriend("Title", "Words", "text");

        Intent message = sent();
        assertEquals(IWXAPI.WECHAT_PACKAGE, message.getPackage());
        // Scene 0 marks a chat with a friend; -1 is only the default for a missing extra.
        assertEquals(0, message.getIntExtra("scene", -1));
        assertEquals("Title", message.getStringExtra("title"));
        assertEquals("Words", message.getStringExtra("description"));
        // The message must carry a non-empty thumbnail image.
        assertTrue(message.getByteArrayExtra("thumbData").length > 0);
        // A successful send reports no error to the native side.
        assertTrue(NativeSide.CALLS.isEmpty());
    }

    @Test
    public void sendMsgToTimeLineNeedsTheTimelineApi() {
        // One level below TIMELINE_API, the timeline message is refused: nothing is sent and 20104
        // is reported.
        installWeChat(TIMELINE_API - 1, true);
        start(true);
        MyWeChat.sendMsgToTimeLine("Title", "Words", "text");
        assertNull(sent());

        // After reinstalling at the right level, the same call goes through with scene 1 and adds
        // no error.
        installWeChat(TIMELINE_API, true);
        MyWeChat.sendMsgToTimeLine("Title", "Words", "text");
        assertEquals(1, sent().getIntExtra("scene", -1));
        assertEquals(Arrays.asList("MyWeChat.onWeChatError(20104)"), NativeSide.CALLS);
    }

    @Test
    public void sharingTellsWhyWeChatCannotTakeTheMessage() {
        start(true);
        // No WeChat installed yet gives 20101.
        MyWeChat.sendMsgToFriend("Title", "Words", "text");
        // Installed with API 0 and no launcher, a friend message gives 20102.
        installWeChat(0, false);
        MyWeChat.sendMsgToFriend("Title", "Words", "text");
        // At the timeline level but with no launcher, a timeline message gives 20105.
        installWeChat(TIMELINE_API, false);
        MyWeChat.sendMsgToTimeLine("Title", "Words", "text");
        // A freshly started activity sending to a friend gives 20103.
        start(true);
        MyWeChat.sendMsgToFriend("Title", "Words", "text");

        assertNull(sent());
        assertEquals(Arrays.asList("MyWeChat.onWeChatError(20101)", "MyWeChat.onWeChatError(20102)",
                "MyWeChat.onWeChatError(20105)", "MyWeChat.onWeChatError(20103)"), NativeSide.CALLS);
    }
}
