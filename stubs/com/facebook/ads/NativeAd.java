package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Audience Network SDK (an ad service, not rebuilt here): it serves no ad. A load ends in "no fill", later on the main thread. */
public class NativeAd implements Ad {
    private NativeAdListener listener;

    /**
     * Both arguments are ignored; the real SDK uses the placement id.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.noFillLater(this, () -> listener);
    }
}
