package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Stand-in for the Sina Weibo SDK (its sign-in service is not here): an access token, valid while
 * it is not empty and not expired.
 */
public class Oauth2AccessToken {
    private final String uid;
    private final String token;
    private final long expiresTime;

    public Oauth2AccessToken(String uid, String token, long expiresTime) {
        this.uid = uid;
        this.token = token;
        this.expiresTime = expiresTime;
    }

    /**
     * From a sign-in result: uid, access_token, and expires_in in seconds from now. Null when
     * expires_in is not a number.
     */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        try {
            long expiresIn = Long.parseLong(values.getString("expires_in", "0"));
            return new Oauth2AccessToken(values.getString("uid", ""), values.getString("access_token", ""),
                    System.currentTimeMillis() + expiresIn * 1000);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean isSessionValid() {
        return token != null && !token.isEmpty() && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
