/*
 * The WeChat SDK declares IWXAPI as an interface; this stub makes it a class with a
 * package-private constructor.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's link to the WeChat app, which is the host of what it does here
 * too: whether WeChat is installed, and the open API level it supports (its application
 * meta-data SUPPORT_API_KEY, 0 when it has none), are read from the installed package; a message
 * is handed to WeChat by an intent.
 */
public class IWXAPI {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String SUPPORT_API_KEY = "com.tencent.mm.openapi.SUPPORT_API";
    private static final String TAG = "WeChatAPI";

    private final Context context;
    private String appId;

    IWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    private ApplicationInfo weChat() {
        try {
            return context.getPackageManager().getApplicationInfo(WECHAT_PACKAGE, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean isWXAppInstalled() {
        return weChat() != null;
    }

    public int getWXAppSupportAPI() {
        ApplicationInfo weChat = weChat();
        return weChat == null || weChat.metaData == null ? 0 : weChat.metaData.getInt(SUPPORT_API_KEY, 0);
    }

    public boolean isWXAppSupportAPI() {
        return getWXAppSupportAPI() > 0;
    }

    /**
     * Registration needs an app id and an installed WeChat.
     */
    public boolean registerApp(String appId) {
        boolean registered = appId != null && !appId.isEmpty() && isWXAppInstalled();
        if (registered) {
            this.appId = appId;
        }
        Log.d(TAG, (registered ? "registered " : "not registered ") + appId);
        return registered;
    }

    public boolean openWXApp() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (launch == null) {
            return false;
        }
        context.startActivity(launch);
        return true;
    }

    /**
     * The request is not checked and true always comes back; with WeChat missing, startActivity
     * throws ActivityNotFoundException, where the WeChat SDK's sendReq returns false.
     */
    public boolean sendReq(SendMessageToWX.Req req) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE)
                .putExtra("appId", appId)
                .putExtra("transaction", req.transaction)
                .putExtra("scene", req.scene)
                .putExtra("title", req.message.title)
                .putExtra("description", req.message.description)
                .putExtra("thumbData", req.message.thumbData)
                .putExtra("webpageUrl", req.message.mediaObject.webpageUrl)
                .putExtra("extInfo", req.message.mediaObject.extInfo);
        context.startActivity(intent);
        return true;
    }
}
