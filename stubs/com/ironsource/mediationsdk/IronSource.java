package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;

/** Stand-in for the IronSource SDK (an ad service, not rebuilt here): it serves no ad. Init and show calls do nothing, no interstitial is ever ready, a banner load fails later on the main thread. */
public class IronSource {
    public enum AD_UNIT {
        BANNER, INTERSTITIAL
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setUserId(String userId) {
    }

    /** There is no advertising id here. */
    public static String getAdvertiserId(Context context) {
        return null;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        // Always reports NO_FILL and never calls onBannerAdLoaded; a listener set after this call
        // but before the post runs still gets it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (banner.listener != null) {
                banner.listener.onBannerAdLoadFailed(IronSourceError.NO_FILL);
            }
        });
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
    }
}
