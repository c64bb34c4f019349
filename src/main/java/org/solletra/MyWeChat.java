/*
 * Shares a web page card to WeChat, either to a friend chat or to Moments, with a title, a
 * description and the app icon as its thumbnail, and reports failures to native code through
 * onWeChatError. All state is static and is shared by every object: the last activity, the API
 * handle and the registration result. myWeChatOnCreate must run before either send method, because
 * it is the only code that creates and registers the API handle. Each send runs checkAPI, then
 * opens WeChat, then builds and sends one request.
 */
package org.solletra;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.form.finalhorizon.R;
import org.utils.Util;

public class MyWeChat {
    public static final String TAG = "MYWECHAT";  
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    
    /**
     * These fields are static, so each new object overwrites the activity that every later call
     * uses.
     */
    private static MyWeChat instance = null;
    private static Activity myWeChatActivity = null;
    private static boolean isRegistered = false;
    private static IWXAPI api;
    
    
    public MyWeChat(Activity activity) {
    	myWeChatActivity = activity;
    	instance = this;
    }
    
    /**
     * A new object is made when none exists or when the activity differs, so the shared activity
     * always follows the most recent caller.
     */
    public static MyWeChat getInstance(Activity activity) {
        if (null == instance || activity != myWeChatActivity)
            return new MyWeChat(activity);
        return instance;
    }
    
    /**
     * Implemented in native code; the codes used here are 20101 not installed, 20102 API
     * unsupported, 20103 WeChat failed to open, 20104 Moments unsupported and 20105 not
     * registered.
     */
    public static native void onWeChatError(int errorNumber);
    
    public void myWeChatOnCreate() {
    	Log.d(TAG, "myWeChatOnCreate");
    	// Without an activity, registration is skipped and api stays null.
    	if (myWeChatActivity != null)
    		regToWX();
    }
    
    private void regToWX () {
        api = WXAPIFactory.createWXAPI(myWeChatActivity, APP_ID, true);
        // The registration result is kept so that checkAPI can refuse to send until it is true.
        isRegistered = api.registerApp(APP_ID);
	}
    
    public static void sendMsgToFriend(String title, String description, String text) {
    	Log.d(TAG, "sendMsgToFriend");
        if (!checkAPI())
        	return;
        
        // A false result from openWXApp ends the send with 20103 before any message is built.
        if (!api.openWXApp()) {
        	Log.d(TAG, "sendMsgToFriend isn't open error");
			onWeChatError(20103);
			return;
        }
        
        WXWebpageObject webpage = new WXWebpageObject();

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		// The icon is decoded again on every call and converted to bytes for the card's thumbnail.
		Bitmap thumb = BitmapFactory.decodeResource(myWeChatActivity.getResources(), R.drawable.icon);
		msg.thumbData = Util.bmpToByteArray(thumb, true);
		webpage.webpageUrl = "http://www.studio.example";

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is "webpage" followed by the current time in milliseconds.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession; // WXSceneSession : sent to WeChat friends; WXSceneTimeline : sent to Moments
	
		api.sendReq(req);
    }

    public static void sendMsgToTimeLine(String title, String description, String text) {
    	Log.d(TAG, "sendMsgToTimeLine started");
        if (!checkAPI())
        	return;
        
        if (!api.openWXApp()) {
        	Log.d(TAG, "sendMsgToTimeLine api isn't open error");
			onWeChatError(20103);
			return;
        }
        else if (api.getWXAppSupportAPI() < 0x21020001){
        	Log.d(TAG, "sendMsgToTimeLine not supported error");
			onWeChatError(20104);
			return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.studio.example";
		// Unlike the friend path, this path also copies the description into extInfo.
		webpage.extInfo = description;

		WXMediaMessage msg = new WXMediaMessage(webpage);		
		msg.title = title;
		msg.description = description;
		Bitmap thumb = BitmapFactory.decodeResource(myWeChatActivity.getResources(), R.drawable.icon);
		msg.thumbData = Util.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
    }
    
    /**
     * A null type gives the bare millisecond time; two calls within the same millisecond get the
     * same id.
     */
    private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
    
    /**
     * The checks run in order (installed, API supported, registered), and only the first failure
     * is reported; api must already be set by myWeChatOnCreate.
     */
    private static boolean checkAPI() {
    	if (!api.isWXAppInstalled()) {
	        onWeChatError(20101);
	        return false;
	    }
	    else if (!api.isWXAppSupportAPI()) {
	        onWeChatError(20102);
	        return false;
	    }
	    else if (!isRegistered) {
	        onWeChatError(20105);
	        return false;
	    }
    	return true;
    }
}
