/*
 * Checks the Weibo sign-in plugin through AppTest.signIn. A good result must persist the token
 * through AccessTokenKeeper and report onLogin, and failures must report why and keep no session.
 * getMe and isLoggedIn must follow the stored session. Each test gets a freshly started activity
 * and a plugin on which init has already run.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.cyveren.plugins.AccessTokenKeeper;
import org.cyveren.plugins.PluginSinaWeibo;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PluginSinaWeiboTest extends AppTest {
    private PluginSinaWeibo weibo;

    @Before
    public void startGame() {
        start(true);
        weibo = new PluginSinaWeibo(activity);
        weibo.init();
    }

    private void signIn(int resultCode, Intent result) {
        // SsoHandler.REQUEST_CODE is the request code the Weibo sign-in is started with.
        signIn(weibo, SsoHandler.REQUEST_CODE, resultCode, result);
    }

    /**
     * A result shaped as the Weibo sign-in returns it. expires_in is sent as text, and 0 gives a
     * token that does not count as a session.
     */
    private static Intent token(String expiresIn) {
        return new Intent().putExtra("uid", "1234").putExtra("access_token", "tok")
                .putExtra("expires_in", expiresIn);
    }

    @Test
    public void loginPersistsTheTokenAndTellsTheGame() {
        signIn(Activity.RESULT_OK, token("3600"));
        // succes is the exact text the plugin reports on success.
        assertEquals(Arrays.asList("PluginSinaWeibo.onLogin(true, succes)"), NativeSide.CALLS);
        assertEquals("tok", AccessTokenKeeper.readAccessToken(activity).getToken());
    }

    @Test
    public void cancelledFailedOrExpiredSignInsFailAndKeepNoToken() {
        // A cancel with no data reports cancel, and a cancel carrying an error reports that
        // error's text. An OK result with an expiry of 0 reports fail access token.
        signIn(Activity.RESULT_CANCELED, null);
        signIn(Activity.RESULT_CANCELED, new Intent().putExtra("error", "denied"));
        signIn(Activity.RESULT_OK, token("0"));
        assertEquals(Arrays.asList("PluginSinaWeibo.onLogin(false, cancel)", "PluginSinaWeibo.onLogin(false, denied)",
                "PluginSinaWeibo.onLogin(false, fail access token)"), NativeSide.CALLS);
        assertFalse(weibo.isLoggedIn());
    }

    @Test
    public void sessionIsReadBackFromThePersistedTokenUntilLogout() {
        assertFalse(weibo.isLoggedIn());
        signIn(Activity.RESULT_OK, token("3600"));
        // A new plugin instance can see the session only through the persisted token.
        PluginSinaWeibo later = new PluginSinaWeibo(activity);
        assertTrue(later.isLoggedIn());
        later.logout();
        assertFalse(later.isLoggedIn());
        // Logout must also erase the persisted token, or a fresh instance would find it.
        assertFalse(new PluginSinaWeibo(activity).isLoggedIn());
    }

    @Test
    public void getMeAnswersWithTheUserOnlyWhenLoggedIn() {
        // Before sign-in, getMe fails with its tag. After sign-in, idle lets the answer arrive.
        weibo.getMe("early");
        signIn(Activity.RESULT_OK, token("3600"));
        weibo.getMe("me");
        idle();
        // The user JSON holds the uid 1234 from the token, both as a number and as a string.
        assertEquals(Arrays.asList("PluginSinaWeibo.onError(early, User not logged in!)",
                "PluginSinaWeibo.onLogin(true, succes)",
                "PluginSinaWeibo.onApi(me, {\"id\":1234,\"idstr\":\"1234\"})"), NativeSide.CALLS);
    }

    @Test
    public void withoutAnAppKeyLoginOnlyLogs() {
        // Removing the app-id metadata from the app's own package info before init means login
        // logs one line under [JUI_SOCIAL] and does nothing else: no sign-in activity and no
        // native call.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove(PluginSinaWeibo.APPLICATION_ID_PROPERTY);
        weibo = new PluginSinaWeibo(activity);
        weibo.init();
        weibo.login();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(NativeSide.CALLS.isEmpty());
        assertEquals(1, ShadowLog.getLogsForTag("[JUI_SOCIAL]").size());
    }
}
