package com.unity3d.ads;

import android.app.Activity;

/** Stand-in for the Unity Ads SDK (an ad service, not rebuilt here): it serves no ad. Init and show do nothing; no ad is ever ready. */
public class UnityAds {
    public enum FinishState {
    }

    public enum UnityAdsError {
    }

    /**
     * The listener is never stored here, so it gets no callbacks.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
    }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) {
    }
}
