package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Audience Network SDK (an ad service, not rebuilt here): it serves no ad. A load ends in "no fill", later on the main thread; nothing is ever loaded. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    /**
     * Both arguments are ignored here; the real SDK requests ads for this placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.noFillLater(this, () -> listener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
