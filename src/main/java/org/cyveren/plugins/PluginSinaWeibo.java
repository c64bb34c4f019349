/*
 * Bridges Sina Weibo login and user lookup to native code through the NCPlugins host. init reads
 * the app key and redirect URI from manifest meta-data and builds the AuthInfo. login then runs
 * single sign-on on the main thread, and the host forwards activity results through
 * onActivityResult so the SsoHandler can finish it. A successful authorization only saves the
 * token through AccessTokenKeeper; isLoggedIn later loads it into mAccessToken, which getMe and
 * logout rely on. Results reach native code through wrappers that post onto the GL thread.
 */
package org.cyveren.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;

import org.cyveren.INCSocialLoginProvider;
import org.cyveren.NCPluginListener;
import org.cyveren.NCPlugins;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginSinaWeibo implements NCPluginListener, INCSocialLoginProvider
{
    /**
     * Manifest meta-data keys read by init. Both values must be present and non-empty, or no
     * AuthInfo is built and login only logs a debug message.
     */
    public final static String APPLICATION_ID_PROPERTY = "com.sina.weibo.sdk.ApplicationId";
    public final static String APPLICATION_REDIRECT_PROPERTY = "com.sina.weibo.sdk.ApplicationRedirect";

    /**
     * Used for package lookup and token storage, and as the Activity for single sign-on, so login
     * requires an Activity here.
     */
    private Context mContext;
    private String mAppKey;
    /**
     * Cached token. It stays null after a fresh login until isLoggedIn reads it back from storage.
     */
    private Oauth2AccessToken mAccessToken;
    private AuthInfo mAuthInfo;
    /**
     * Created lazily on the first login and then reused, so onActivityResult routes the SSO result
     * to the same handler.
     */
    private SsoHandler mSsoHandler;
    private WeiboAuthListener mAuthListener;

    public PluginSinaWeibo(@NonNull Context context)
    {
        mContext = context;
    }

    public void init()
    {
        // Registers for lifecycle and activity-result callbacks before the configuration is read,
        // so registration happens even when the meta-data is missing.
        NCPlugins.addListener(this);

        mAuthListener = new AuthListener();

        try {
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            mAppKey = (String) ai.metaData.get(APPLICATION_ID_PROPERTY);
            String redirectUri = (String) ai.metaData.get(APPLICATION_REDIRECT_PROPERTY);
            // Both the key and the redirect URI are required; otherwise mAuthInfo stays null and
            // login cannot create an SsoHandler.
            if (mAppKey != null && !mAppKey.isEmpty() && redirectUri != null && !redirectUri.isEmpty())
                mAuthInfo = new AuthInfo(mContext, mAppKey, redirectUri, "email");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void login()
    {
        // SSO UI work runs on the main thread. The cast below throws ClassCastException if the
        // context is not an Activity.
        NCPlugins.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mSsoHandler == null && mAuthInfo != null)
                    mSsoHandler = new SsoHandler((Activity) mContext, mAuthInfo);

                if (mSsoHandler != null)
                    mSsoHandler.authorize(mAuthListener);
                else
                    Log.d("[JUI_SOCIAL]", "Webio is not initialized.");
            }
        });
    }

    @Override
    public final void logout()
    {
        // Only a currently valid session clears storage; an expired stored token is left in place.
        if (isLoggedIn())
        {
            AccessTokenKeeper.clear(mContext);
            mAccessToken = null;
        }
    }

    @Override
    public final boolean isLoggedIn()
    {
        boolean isValid = false;
        // The cache is refreshed from AccessTokenKeeper whenever it is null or expired, which is
        // how a token saved by AuthListener becomes visible here. An invalid stored token leaves
        // the stale cache as is and returns false.
        if (mAccessToken == null || !mAccessToken.isSessionValid())
        {
            Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(mContext);
            if (token != null && token.isSessionValid())
            {
                isValid = true;
                mAccessToken = token;
            }
        }
        else
            isValid = true;

        return isValid;
    }

    @Override
    public void getMe(@NonNull final String tag)
    {
        if (isLoggedIn()) {
            UsersAPI usersAPI = new UsersAPI(mContext, mAppKey, mAccessToken);
            // The uid string from the token must be numeric, otherwise parseLong throws
            // NumberFormatException before any request is made.
            long uid = Long.parseLong(mAccessToken.getUid());
            // The response or the failure arrives through this listener, and each is forwarded to
            // native code under the caller's tag.
            usersAPI.show(uid, new RequestListener() {
                @Override
                public void onComplete(String response) {
                    onApiWrapper(tag, response);
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    onErrorWrapper(tag, e.getMessage());
                }
            });
        }
        else
            onErrorWrapper(tag, "User not logged in!");
    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onStop()
    {

    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public boolean onBackPressed() {return false;}

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SSO result reaches AuthListener through this call. Every result is handed over
        // regardless of request code, and false is always returned.
        if (mSsoHandler != null)
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);

        return false;
    }

    /**
     * Parses a response such as {"result":"TRUE"} and compares the value case-insensitively with
     * "true". An empty response skips parsing, and a missing key is caught as a JSONException.
     */
    private class LogOutRequestListener implements RequestListener {
        @Override
        public void onComplete(String response) {
            if (!response.isEmpty()) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String value = obj.getString("result");
                    boolean result = "true".equalsIgnoreCase(value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }

    private class AuthListener implements WeiboAuthListener
    {
        @Override
        public void onComplete(Bundle values)
        {
            // The token is persisted here but not assigned to mAccessToken; isLoggedIn picks it up
            // from storage.
            Oauth2AccessToken oauth2AccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (oauth2AccessToken != null && oauth2AccessToken.isSessionValid())
            {
                AccessTokenKeeper.writeAccessToken(mContext, oauth2AccessToken);
                onLoginWrapper(true, "succes");
            }
            else
                onLoginWrapper(false, "fail access token");
        }

        @Override
        public void onWeiboException(WeiboException e)
        {
            onLoginWrapper(false, e.getMessage());
        }

        @Override
        public void onCancel()
        {
            onLoginWrapper(false, "cancel");
        }
    }

    /**
     * The three wrappers move SDK callbacks onto the GL thread before calling the native methods,
     * so native code is only entered from that thread.
     */
    private void onLoginWrapper(final boolean ok, final String msg)
    {
        NCPlugins.runOnGLThread(new Runnable() {
            @Override
            public void run()
            {
                onLogin(ok, msg);
            }
        });
    }

    private void onApiWrapper(final String tag, final String data)
    {
        NCPlugins.runOnGLThread(new Runnable() {
            @Override
            public void run()
            {
                onApi(tag, data);
            }
        });
    }

    private void onErrorWrapper(final String tag, final String msg)
    {
        NCPlugins.runOnGLThread(new Runnable() {
            @Override
            public void run()
            {
                onError(tag, msg);
            }
        });
    }

    /**
     * Implemented in native code via JNI. onApi receives the raw response text from the users API.
     */
    static private native void onLogin(boolean ok, String msg);
    static private native void onError(String tag, String data);
    static private native void onApi(String tag, String data);
}
