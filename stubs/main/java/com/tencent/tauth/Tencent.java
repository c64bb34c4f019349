package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Stand-in for the Tencent QQ SDK (the QQ app and its sign-in service are not here): login starts
 * the QQ app's sign-in for a result, whose "response" extra is the JSON answer, handed on as the
 * value it holds, or whose "error_code" and "error_message" extras tell why it failed. The session
 * lasts while it has a token that has not expired.
 */
public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String SIGN_IN_ACTION = "com.tencent.mobileqq.action.SIGN_IN";
    public static final int REQUEST_LOGIN = 11101;

    private final String appId;
    private String accessToken;
    private long expiresTime;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * The context is ignored here.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(SIGN_IN_ACTION).setPackage(QQ_PACKAGE)
                .putExtra("appId", appId)
                .putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.hasExtra("error_code")) {
            listener.onError(new UiError(data.getIntExtra("error_code", -1), data.getStringExtra("error_message")));
        } else {
            String response = data.getStringExtra("response");
            try {
                listener.onComplete(new JSONTokener(response == null ? "" : response).nextValue());
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "response is not JSON"));
            }
        }
        return true;
    }

    /**
     * expiresIn is in seconds from now.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresTime;
    }

    /**
     * The context is ignored and nothing stored is cleared, since this stub saves no session.
     */
    public void logout(Context context) {
        accessToken = null;
        openId = null;
        expiresTime = 0;
    }
}
