package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Sina Weibo SDK's sign-in (the Weibo app and its service are not here): it
 * starts the Weibo app's sign-in for a result and turns that result into the listener's call.
 * The result carries the token's fields as extras, or an "error" extra.
 */
public class SsoHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String SIGN_IN_ACTION = "com.sina.weibo.action.SIGN_IN";
    public static final int REQUEST_CODE = 32973;

    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        Intent intent = new Intent(SIGN_IN_ACTION).setPackage(WEIBO_PACKAGE)
                .putExtra("appKey", authInfo.getAppKey())
                .putExtra("redirectUri", authInfo.getRedirectUrl())
                .putExtra("scope", authInfo.getScope());
        // With no Weibo app installed this throws ActivityNotFoundException, while the Weibo SDK
        // falls back to a web sign-in.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        Bundle values = data == null ? null : data.getExtras();
        if (values != null && values.containsKey("error")) {
            listener.onWeiboException(new WeiboException(values.getString("error")));
        } else if (resultCode == Activity.RESULT_OK && values != null) {
            listener.onComplete(values);
        } else {
            listener.onCancel();
        }
    }
}
