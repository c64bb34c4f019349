/*
 * Checks the QQ sign-in plugin through AppTest.signIn. A good response is passed to the native
 * side verbatim, and malformed or refused ones report a reason. isLoggedIn and getMe follow the
 * session from login to logout.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.Tencent;

import org.cyveren.plugins.PluginTencentQQ;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PluginTencentQQTest extends AppTest {
    /**
     * A full response with token, expiry and openid. Dropping openid makes the sign-in fail with
     * Bad json.
     */
    private static final String SESSION = "{\"access_token\":\"tok\",\"expires_in\":\"3600\",\"openid\":\"OPEN\"}";
    private PluginTencentQQ qq;

    @Before
    public void startGame() {
        start(true);
        qq = new PluginTencentQQ(activity);
        qq.init();
    }

    private void signIn(int resultCode, Intent result) {
        // Tencent.REQUEST_LOGIN is the request code of the QQ sign-in.
        signIn(qq, Tencent.REQUEST_LOGIN, resultCode, result);
    }

    private static Intent response(String json) {
        return new Intent().putExtra("response", json);
    }

    @Test
    public void loginHandsTheGameTheResponse() {
        signIn(Activity.RESULT_OK, response(SESSION));
        assertEquals(Arrays.asList("PluginTencentQQ.onLogin(true, " + SESSION + ")"), NativeSide.CALLS);
    }

    @Test
    public void badCancelledOrFailedSignInsFail() {
        // A missing openid gives Bad json, an empty object Empty json, and an array Not a json. A
        // cancel with no data gives cancel, and an error_message gives its own text.
        signIn(Activity.RESULT_OK, response("{\"access_token\":\"tok\",\"expires_in\":\"3600\"}"));
        signIn(Activity.RESULT_OK, response("{}"));
        signIn(Activity.RESULT_OK, response("[]"));
        signIn(Activity.RESULT_CANCELED, null);
        signIn(Activity.RESULT_OK, new Intent().putExtra("error_code", -6).putExtra("error_message", "denied"));
        assertEquals(Arrays.asList("PluginTencentQQ.onLogin(false, Bad json)", "PluginTencentQQ.onLogin(false, Empty json)",
                "PluginTencentQQ.onLogin(false, Not a json)", "PluginTencentQQ.onLogin(false, cancel)", "PluginTencentQQ.onLogin(false, denied)"), NativeSide.CALLS);
        assertFalse(qq.isLoggedIn());
    }

    @Test
    public void sessionLastsFromLoginToLogout() {
        assertFalse(qq.isLoggedIn());
        signIn(Activity.RESULT_OK, response(SESSION));
        assertTrue(qq.isLoggedIn());
        qq.logout();
        assertFalse(qq.isLoggedIn());
    }

    @Test
    public void getMeGivesTheOpenIdOnlyWhenLoggedIn() {
        // Before login, getMe answers onError with a JSON error. After login, onApi carries the
        // openid as idstr.
        qq.getMe("early");
        signIn(Activity.RESULT_OK, response(SESSION));
        qq.getMe("me");
        idle();
        assertEquals(Arrays.asList("PluginTencentQQ.onError(early, {\"error\": \"Not logged in\"})",
                "PluginTencentQQ.onLogin(true, " + SESSION + ")", "PluginTencentQQ.onApi(me, {\"idstr\": \"OPEN\"})"), NativeSide.CALLS);
    }
}
