/*
 * Hosts the game's Cocos2d-x surface and ties third-party SDKs and helper singletons into the
 * Android activity lifecycle. onCreate starts crash reporting, SDKBox, the plugin layer and the
 * ad, analytics, push, native-utility and WeChat helpers. Each later lifecycle callback forwards
 * to the helpers that need it, before or after the super call. Push data reaches the game through
 * local broadcasts, received between onResume and onPause, and through intents delivered to
 * onNewIntent. Activity results and back presses go to the plugins first and reach the base class
 * only if no plugin claims them.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.fennex.modules.ActivityResultNotifier;
import com.fennex.modules.ImagePicker;
import com.sdkbox.plugin.SDKBox;
import com.splunk.mint.Mint;

import org.ixdania.MyAdMob;
import org.talmetec.MyAnalytics;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cyveren.NCPlugins;
import org.cyveren.jui.nCoreEditTextHelper;
import org.jalnelin.MyPushNotification;
import org.utils.NativeUtils;
import org.solletra.MyWeChat;

public class AppActivity extends ActivityResultNotifier {

    Cocos2dxGLSurfaceView mGlSurfaceView;

    /**
     * Keeps the surface view the base class creates so onCreate can hand it to the edit-text
     * helper.
     */
    public Cocos2dxGLSurfaceView onCreateView() {
        mGlSurfaceView = super.onCreateView();

        return mGlSurfaceView;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Only a non-empty gameid inside a nested messageData bundle is passed on to native code.
        // An intent with no extras, without that key, or with a null or empty id only logs.
        Bundle bundle = intent.getExtras();

        Log.d("MYGCM", "onNewIntent");
        if(bundle != null) {
            Log.d("MYGCM", "onNewIntent NOT NULL");
            if (bundle.containsKey("messageData")) {
                Log.d("MYGCM", "onNewIntent CONTAIN messageData");
                Bundle messageData = bundle.getBundle("messageData");
                String gameid = messageData.getString("gameid");
                if (gameid != null && !gameid.isEmpty()) {
                    MyPushNotification.onGoToGameC(gameid);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        SDKBox.onStart();
    }

    @Override
    public boolean isConsumable(String productID)
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        SDKBox.init(this);
        NCPlugins.init(this);
        ImagePicker.getInstance();
        MyPushNotification.getInstance().registerToken(this);
        // This only binds the ad helper to this activity; the banner and interstitial are not
        // built until createAdMob is called.
        MyAdMob.getInstance(this);
        MyAnalytics.getInstance(this).myAnalyticsOnCreate();
        NativeUtils.getInstance(this);
        MyWeChat.getInstance(this).myWeChatOnCreate();

        // The null check keeps one helper per activity instance.
        if (mEditTextHelper == null) {
            mEditTextHelper = new nCoreEditTextHelper(mFrameLayout, mGlSurfaceView);
        }

        //Transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private nCoreEditTextHelper mEditTextHelper;

    @Override
    public void onResume() {
        MyPushNotification pushNotification= MyPushNotification.getInstance();
        // One receiver is registered under two filters, messages and registration. The single
        // unregisterReceiver in onPause removes both, because LocalBroadcastManager drops every
        // filter of a receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushNotification.getReceiver(),
                new IntentFilter(MyPushNotification.INTENT_FILTER_MESSAGE));

        LocalBroadcastManager.getInstance(this).registerReceiver(pushNotification.getReceiver(),
                new IntentFilter(MyPushNotification.INTENT_FILTER_REGISTRATION));

        MyAdMob.getInstance(this).myAdMobOnResume();
        super.onResume();
        SDKBox.onResume();
    }

    @Override
    public void onPause() {
        MyPushNotification pushNotification= MyPushNotification.getInstance();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushNotification.getReceiver());
        MyAdMob.getInstance(this).myAdMobOnPause();
        super.onPause();
        SDKBox.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        SDKBox.onStop();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed and both static ad references are cleared.
        MyAdMob.getInstance(this).myAdMobOnDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // SDKBox gets the press first; the default back behavior runs only when it reports the
        // press as unhandled.
        if (!SDKBox.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public String getPublicKey() {
        // No public key, file URI or small icon is supplied: these overrides return null, null and
        // 0.
        return null;
    }

    @Override
    public Uri getUriFromFileName(String filename) {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The |= still calls SDKBox when NCPlugins has already handled the result, so both see
        // every result; the base class gets it only when neither returns true.
        boolean ret = NCPlugins.onActivityResult(requestCode, resultCode, data);
        ret |= SDKBox.onActivityResult(requestCode, resultCode, data);

        if (!ret)
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getSmallIcon() {
        return 0;
    }
}
