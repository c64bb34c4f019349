/*
 * Checks MyAdMob's banner and whole-page ads against the running AppActivity, reading its private
 * static bannerAd and wholePageAd fields by reflection. The banner tests cover its place in an
 * overlay, hiding and showing, removal, and re-creation for a new activity. The whole-page test
 * covers showing, reloading and the native calls made along the way.
 */
package org.cocos2dx.cpp;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.ixdania.MyAdMob;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MyAdMobTest extends AppTest {

    @Before
    public void noAdsFromAnEarlierActivity() {
        // MyAdMob keeps its ads in static fields, which can outlive an activity. Nulling them
        // makes each test create its ads afresh.
        ReflectionHelpers.setStaticField(MyAdMob.class, "bannerAd", null);
        ReflectionHelpers.setStaticField(MyAdMob.class, "wholePageAd", null);
    }

    private static AdView banner() {
        return ReflectionHelpers.getStaticField(MyAdMob.class, "bannerAd");
    }

    private static InterstitialAd wholePageAd() {
        return ReflectionHelpers.getStaticField(MyAdMob.class, "wholePageAd");
    }

    @Test
    public void bannerSitsBottomCentreTogglesAndIsRemoved() {
        start(true);
        MyAdMob.createAdMob();
        // idle runs any work createAdMob posted before the banner field is read.
        idle();
        AdView banner = banner();
        // The banner is not a direct child of the content view but sits in a RelativeLayout
        // overlay, which removeAdMob later detaches.
        RelativeLayout overlay = (RelativeLayout) banner.getParent();
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Hiding leaves the banner in place but invisible and disabled, so it keeps its space in
        // the layout. Showing restores both.
        MyAdMob.hideBannerAd();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertFalse(banner.isEnabled());
        MyAdMob.showBannerAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.isEnabled());

        ViewGroup content = activity.findViewById(android.R.id.content);
        MyAdMob.removeAdMob();
        // indexOfChild gives -1 once the overlay is no longer a child of the content view.
        assertEquals(-1, content.indexOfChild(overlay));
        assertNull(banner());
        // A later create makes a new AdView instead of reusing the removed one.
        MyAdMob.createAdMob();
        assertNotSame(banner, banner());
    }

    @Test
    public void aRecreatedActivityGetsItsOwnBanner() {
        start(true);
        MyAdMob.createAdMob();
        idle();
        // recreate replaces the activity, and the banner made afterwards must belong to the new
        // activity, not the destroyed one.
        controller.recreate();
        MyAdMob.createAdMob();
        idle();
        assertSame(controller.get(), banner().getContext());
    }

    @Test
    public void bannerStartsHiddenWhenTheGameHidesAds() {
        // Set before start so that the native side answers false from the first createAdMob; the
        // banner is then created invisible.
        NativeSide.adsVisible = false;
        start(true);
        MyAdMob.createAdMob();
        idle();
        assertEquals(View.INVISIBLE, banner().getVisibility());
    }

    @Test
    public void wholePageAdShowsWhenLoadedAndLoadsAgainOnCloseOrResume() {
        start(true);
        MyAdMob.createAdMob();
        // A loaded whole-page ad appears as a dialog.
        MyAdMob.showWholePageAd();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // While the first ad is still on screen nothing is loaded, so this second call reports
        // onWholePageIsNotLoadedC instead of showing anything.
        MyAdMob.showWholePageAd();
        // Closing the ad reports onWholePageCloseC and starts a new load, which has finished after
        // idle.
        ad.dismiss();
        idle();
        assertTrue(wholePageAd().isLoaded());
        // The first call is createAdMob asking whether ads are visible. Order matters because the
        // list is compared whole.
        assertEquals(Arrays.asList("MyAdMob.isAdsVisibleC()", "MyAdMob.onWholePageIsNotLoadedC()",
                "MyAdMob.onWholePageCloseC()"), NativeSide.CALLS);

        // Showing uses up the loaded ad, and a pause and resume must start loading the next one.
        MyAdMob.showWholePageAd();
        assertFalse(wholePageAd().isLoaded());
        controller.pause().resume();
        assertTrue(wholePageAd().isLoaded());
    }
}
