/*
 * Bridges Tencent QQ login to native code through the NCPlugins host. init reads the app id from
 * manifest meta-data and creates the Tencent instance; without it, login and logout do nothing and
 * getMe reports an error. login runs on the main thread, and the host forwards activity results so
 * the SDK can deliver the outcome to AuthListener. AuthListener stores the token and open id on
 * the Tencent instance. Session state lives in that instance, and results reach native code
 * through wrappers that post onto the GL thread.
 */
package org.cyveren.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.cyveren.INCSocialLoginProvider;
import org.cyveren.NCPluginListener;
import org.cyveren.NCPlugins;
import org.cyveren.NCTextUtils;
import org.json.JSONObject;

public class PluginTencentQQ implements NCPluginListener, INCSocialLoginProvider
{
    public final static String APPLICATION_ID_PROPERTY = "com.tencent.ApplicationId";

    private Context mContext;
    private String mAppKey;
    private IUiListener mAuthListener;
    private Tencent mTencent;

    public PluginTencentQQ(@NonNull Context context)
    {
        mContext = context;
    }

    public void init()
    {
        NCPlugins.addListener(this);

        mAuthListener = new AuthListener();

        try {
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            mAppKey = (String) ai.metaData.get(APPLICATION_ID_PROPERTY);
            // A missing or empty app id leaves mTencent null, so every later call sees the user as
            // logged out.
            if (mAppKey != null && !mAppKey.isEmpty())
                mTencent = Tencent.createInstance(mAppKey, mContext);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login()
    {
        // With no Tencent instance the call returns without any callback to native code.
        if (mTencent != null)
        {
            NCPlugins.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Requests the "get_user_info" scope. The context must be an Activity, or the
                    // cast throws ClassCastException.
                    mTencent.login((Activity)mContext, "get_user_info", mAuthListener);
                }
            });
        }
    }

    @Override
    public void logout()
    {
        if (isLoggedIn())
            mTencent.logout(mContext);
    }

    @Override
    public boolean isLoggedIn()
    {
        // Validity is delegated to the SDK session, which AuthListener sets after a successful
        // login.
        if (mTencent != null)
            return mTencent.isSessionValid();
        return false;
    }

    @Override
    public void getMe(@NonNull final String tag)
    {
        if (isLoggedIn()) {
            // No network request is made; the open id is wrapped as JSON. For example, open id
            // "A1" yields {"idstr": "A1"}. The error path sends a JSON body as well.
            String defaultUser = "{\"idstr\": \"" + mTencent.getOpenId() + "\"}";
            onApiWrapper(tag, defaultUser);
        }
        else
            onErrorWrapper(tag, "{\"error\": \"Not logged in\"}");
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
        // Tencent SDK login and app bar request codes
        if (requestCode == 11101 ||
                requestCode == 10102) {
            // Routes the result to the same AuthListener used by login. Other request codes are
            // ignored, and false is always returned.
            Tencent.onActivityResultData(requestCode, resultCode, data , mAuthListener);
        }
        return false;
    }

    private class AuthListener implements IUiListener
    {
        /**
         * A valid response must be a non-empty JSONObject with non-empty access_token, expires_in
         * and openid. A missing key makes getString throw and is reported as "Bad json", the same
         * as an empty value.
         */
        public void onComplete(Object response)
        {
            if (response instanceof JSONObject)
            {
                JSONObject jObj = (JSONObject)response;
                if (jObj.length() != 0)
                {
                    // Save keys
                    try {
                        String token = jObj.getString("access_token");
                        String expires = jObj.getString("expires_in");
                        String openId = jObj.getString("openid");

                        if (!NCTextUtils.isNullOrEmpty(token) && !NCTextUtils.isNullOrEmpty(expires) && !NCTextUtils.isNullOrEmpty(openId)) {
                            // Storing the token and open id on the Tencent instance is what lets
                            // isLoggedIn and getMe succeed later. On success the whole response
                            // JSON is sent as the message.
                            mTencent.setAccessToken(token, expires);
                            mTencent.setOpenId(openId);
                            onLoginWrapper(true, response.toString());
                        }
                        else
                            onLoginWrapper(false, "Bad json");
                    } catch (Exception e)
                    {
                        onLoginWrapper(false, "Bad json");
                    }

                }
                else
                    onLoginWrapper(false, "Empty json");
            }
            else
                onLoginWrapper(false, "Not a json");

        }

        public void onError(UiError e)
        {
            onLoginWrapper(false, e.errorMessage);
        }

        public void onCancel()
        {
            onLoginWrapper(false, "cancel");
        }

    }

    /**
     * Each wrapper defers the native call to the GL thread, so SDK callbacks never enter native
     * code on their own thread.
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

    static private native void onLogin(boolean ok, String msg);
    static private native void onError(String tag, String data);
    static private native void onApi(String tag, String data);
}
