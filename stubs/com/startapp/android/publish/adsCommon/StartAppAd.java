package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for the StartApp SDK (an ad service, not rebuilt here): it serves no ad. Showing an ad does nothing. */
public class StartAppAd {
    public static void showAd(Context context) {
    }
}
