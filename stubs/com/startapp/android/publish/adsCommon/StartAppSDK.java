package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for the StartApp SDK (an ad service, not rebuilt here): it serves no ad. Init does nothing. */
public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
