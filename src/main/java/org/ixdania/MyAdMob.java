/*
 * Builds and controls one bottom-centered banner and one interstitial for an activity, keeping all
 * state in static fields so native code can drive it through static methods. getInstance binds the
 * helper to an activity. createAdMob then builds both ads on the UI thread, and removeAdMob or
 * myAdMobOnDestroy clears them so they can be built again. The lifecycle methods pause, resume and
 * destroy the banner and start a new interstitial load when none is loaded. Native callbacks are
 * told when an interstitial closes or is not ready, and they decide at build time whether the
 * banner starts hidden.
 */
package org.ixdania;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Класс для заведения AdMob баннера и full
 */
public class MyAdMob {
    private static MyAdMob instance = null;
    /**
     * Shared by all instances. Each constructor call overwrites it, so the most recently bound
     * activity owns every ad view.
     */
    private static Activity myAdMobActivity = null;
    private static AdView bannerAd = null;
    private static InterstitialAd wholePageAd = null;
    public static final String TAG = "MYADMOB";
    private static final String AD_UNIT_ID_BANNER = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    private static final String AD_UNIT_ID_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

    public MyAdMob(Activity activity) {
        myAdMobActivity = activity;
        instance = this;
    }

    public static MyAdMob getInstance(Activity activity) {
        // The instance is reused only for the same activity. A different activity, such as a
        // recreated one, gets a new instance that replaces the shared activity and instance.
        if(instance != null && activity == myAdMobActivity) {
            return instance;
        }
        return new MyAdMob(activity);
    }

    public void myAdMobOnCreate() {
        Log.d(TAG,"myAdMobOnCreate");
        if(myAdMobActivity != null) {
            myAdMobActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // Repeated calls do nothing until removeAdMob or myAdMobOnDestroy has cleared
                    // both ads, which lets the banner and interstitial be built again.
                    if (bannerAd == null && wholePageAd == null) {
                        bannerAd = new AdView(myAdMobActivity);
                        bannerAd.setAdSize(AdSize.SMART_BANNER);
                        bannerAd.setAdUnitId(AD_UNIT_ID_BANNER);

                        AdRequest adRequest = new AdRequest.Builder().build();
                        bannerAd.loadAd(adRequest);
                        bannerAd.setBackgroundColor(Color.TRANSPARENT);

                        // The banner sits in a full-screen RelativeLayout added on top of the
                        // existing content and is anchored bottom-center. removeAdMob later finds
                        // this wrapper as the banner's parent.
                        RelativeLayout relativeLayout = new RelativeLayout(myAdMobActivity);
                        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        RelativeLayout.LayoutParams bannerAdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        bannerAdParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        bannerAdParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        relativeLayout.addView(bannerAd, bannerAdParams);
                        myAdMobActivity.addContentView(relativeLayout, rlParams);

                        //hide the banner if the native side reports ads as not visible
                        if(!isAdsVisibleC()) {
                            // This already runs on the UI thread, so the runOnUiThread inside
                            // hideBannerAd hides the banner at once, before the interstitial is
                            // set up.
                            hideBannerAd();
                        }

                        wholePageAd = new InterstitialAd(myAdMobActivity);
                        wholePageAd.setAdUnitId(AD_UNIT_ID_INTERSTITIAL);
                        requestNewWholePageAd();

                        wholePageAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // The reload comes before the native notification, so the next
                                // interstitial starts loading right after each one closes.
                                requestNewWholePageAd();
                                onWholePageCloseC();
                            }
                        });
                    }
                }
            });
        }
    }

    public void myAdMobOnResume() {
        Log.d(TAG,"myAdMobOnResume");
        if(bannerAd != null) {
            bannerAd.resume();
        }

        // Loading restarts only when an interstitial exists but nothing is loaded into it.
        if(wholePageAd != null && !wholePageAd.isLoaded()) {
            requestNewWholePageAd();
        }
    }

    public void myAdMobOnPause() {
        Log.d(TAG,"myAdMobOnPause");
        if(bannerAd != null) {
            bannerAd.pause();
        }
    }

    public void myAdMobOnDestroy() {
        Log.d(TAG,"myAdMobOnDestroy");
        if(bannerAd != null) {
            bannerAd.destroy();
        }
        // Both ads belong to the destroyed activity, so a new activity's createAdMob builds them again.
        bannerAd = null;
        wholePageAd = null;
    }

    public static void createAdMob() {
        Log.d(TAG,"createAdMob");
        // This static entry takes no Activity and does nothing until getInstance or the
        // constructor has bound an instance.
        if(instance != null) {
            instance.myAdMobOnCreate();
        }
    }

    public static void removeAdMob() {
        Log.d(TAG,"removeAdMob");
        if(instance != null && myAdMobActivity != null) {
            myAdMobActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // This acts only when both ads exist. It detaches the wrapper layout built in
                    // myAdMobOnCreate, destroys the banner and clears both fields so createAdMob
                    // can rebuild them.
                    if (bannerAd != null && wholePageAd != null) {
                        RelativeLayout relativeLayout = (RelativeLayout) bannerAd.getParent();
                        ViewGroup vg = (ViewGroup) relativeLayout.getParent();
                        vg.removeView(relativeLayout);

                        bannerAd.destroy();
                        bannerAd = null;
                        wholePageAd = null;
                    }
                }
            });
        }
    }

    public static void hideBannerAd() {
        Log.d(TAG,"hideBannerAd");
        if(myAdMobActivity != null && bannerAd != null) {
            myAdMobActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // INVISIBLE keeps the banner's space in the layout. Each setter runs only when
                    // the state differs.
                    if (bannerAd.isEnabled()) {
                        bannerAd.setEnabled(false);
                    }
                    if (bannerAd.getVisibility() != View.INVISIBLE) {
                        bannerAd.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    public static void showBannerAd() {
        Log.d(TAG,"showBannerAd");
        if(myAdMobActivity != null && bannerAd != null) {
            myAdMobActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (!bannerAd.isEnabled()) {
                        bannerAd.setEnabled(true);
                    }
                    // Only INVISIBLE is switched back, so a banner in the GONE state stays as it
                    // is.
                    if (bannerAd.getVisibility() == View.INVISIBLE) {
                        bannerAd.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public static void showWholePageAd() {
        Log.d(TAG,"showWholePageAd");
        if(myAdMobActivity != null) {
            myAdMobActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // With no interstitial, nothing happens. With one that is not yet loaded,
                    // native code is told instead of an ad being shown.
                    if (wholePageAd != null) {
                        if (wholePageAd.isLoaded()) {
                            wholePageAd.show();
                        } else {

                            onWholePageIsNotLoadedC();
                            Log.w(TAG, "Whole page Ad isn't loaded!!!");
                        }
                    }
                }
            });
        }
    }

    /**
     * This reads the shared field, so it loads whichever interstitial is current and silently
     * skips when there is none.
     */
    private void requestNewWholePageAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if(wholePageAd != null) {
            wholePageAd.loadAd(adRequest);
        }
    }

    /**
     * Implemented in native code; it is queried only once, when the banner is built.
     */
    public static native boolean isAdsVisibleC();

    public static native void onWholePageCloseC();

    public static native void onWholePageIsNotLoadedC();
}
