/*
 * Robolectric tests of MainActivity and of the banner areas it shares with Livmic, with every ad
 * failing to fill. They check that each failed ad is replaced by its fallback and that going
 * offline hides the banner areas. They also check how the buttons and back key lead to Livmic, to
 * an interstitial toast or to finishing.
 */
package com.selteren.livemicrophone.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.View;

import com.facebook.ads.AdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.selteren.livemicrophone.AppTest;
import com.selteren.livemicrophone.R;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /**
     * Builds through create, start and resume with no intent, so each call gives a fresh screen.
     */
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aFailedNativeAdGivesWayToThePromoView() {
        MainActivity main = launch();
        // Setup alone is enough for the native ad's failure to arrive and swap the slot for the
        // promo view.
        assertEquals(View.GONE, main.findViewById(R.id.nativeAds).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adsme).getVisibility());

        main.findViewById(R.id.adsme).performClick();
        Intent opened = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.promoapp", opened.getDataString());
    }

    @Test
    public void onlineEachFailedBannerIsFollowedByAStartAppBanner() {
        // Both screens use the same layout ids, so one loop checks both.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(MainActivity.class, Livmic.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ViewGroup ads1 = activity.findViewById(R.id.ads1);
            ViewGroup ads2 = activity.findViewById(R.id.ads2);
            // Two children per area: the failed network's banner stays in place and a StartApp
            // Banner is added after it, IronSource in ads1 and Audience Network in ads2.
            assertEquals(2, ads1.getChildCount());
            assertTrue(ads1.getChildAt(0) instanceof IronSourceBannerLayout);
            assertTrue(ads1.getChildAt(1) instanceof Banner);
            assertEquals(2, ads2.getChildCount());
            assertTrue(ads2.getChildAt(0) instanceof AdView);
            assertTrue(ads2.getChildAt(1) instanceof Banner);
        }
    }

    @Test
    public void offlineTheBannerAreasAreHidden() {
        // Clears the active network before the screens are built, so the network check fails
        // during their setup.
        offline();
        for (Class<? extends Activity> screen : java.util.Arrays.asList(MainActivity.class, Livmic.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // The containers are hidden as a whole rather than left empty.
            assertEquals(View.GONE, activity.findViewById(R.id.top1).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.btm1).getVisibility());
        }
    }

    @Test
    public void afterTheAdDelayRealShowsTheFallbackInterstitialAndOpensLivmic() {
        MainActivity main = launch();
        // Moves the main looper's fake clock past the 2 s ad delay before the click.
        idleFor(2000);
        main.findViewById(R.id.real).performClick();
        // No interstitial fills, so the fallback shows its toast and then opens Livmic.
        assertEquals("Ads Load...", ShadowToast.getTextOfLatestToast());
        assertEquals(Livmic.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void backImageAndBackKeyShowAnInterstitialAndFinish() {
        MainActivity main = launch();
        main.findViewById(R.id.back).performClick();
        assertTrue(main.isFinishing());
        // One toast marks one interstitial shown; toasts add up within the test, so the back key
        // brings the count to 2.
        assertEquals(1, ShadowToast.shownToastCount());

        main = launch();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void theBack36ViewFinishesWithoutAnInterstitial() {
        MainActivity main = launch();
        main.findViewById(R.id.back36).performClick();
        assertTrue(main.isFinishing());
        // Zero toasts shows that back36 skips the interstitial that back shows.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
