/*
 * Saves, loads and erases the Weibo sign-in in the private preferences file WEIBO_TOKEN. write
 * stores the uid, token and expiry time under three keys, read rebuilds a token from them, and
 * clear wipes the file. Because the token lives in preferences and not in memory, a new plugin
 * instance finds the session again until it is cleared.
 */
package org.cyveren.plugins;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in the app's shared preferences.
 */
public class AccessTokenKeeper
{
    private static final String PREF_NAME = "WEIBO_TOKEN";
    private static final String UID_KEY = "uid";
    private static final String TOKEN_KEY = "access_token";
    private static final String EXPIRES_KEY = "expires_time";

    public static void writeAccessToken(Context context, Oauth2AccessToken token)
    {
        // commit writes synchronously, so a read straight after sees the new token; its success
        // flag is ignored.
        preferences(context).edit()
                .putString(UID_KEY, token.getUid())
                .putString(TOKEN_KEY, token.getToken())
                .putLong(EXPIRES_KEY, token.getExpiresTime())
                .commit();
    }

    /**
     * Never null: with nothing kept, the token read back is empty and not a valid session.
     */
    public static Oauth2AccessToken readAccessToken(Context context)
    {
        SharedPreferences preferences = preferences(context);
        // Missing keys fall back to an empty uid and token and an expiry of 0.
        return new Oauth2AccessToken(preferences.getString(UID_KEY, ""),
                preferences.getString(TOKEN_KEY, ""), preferences.getLong(EXPIRES_KEY, 0));
    }

    public static void clear(Context context)
    {
        // Removes every key in the file, not only the three written above.
        preferences(context).edit().clear().commit();
    }

    private static SharedPreferences preferences(Context context)
    {
        // MODE_PRIVATE makes the file readable only by this app.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
