package com.facebook.ads;

/** Stand-in for the Audience Network SDK (an ad service, not rebuilt here): it serves no ad. A listener that ignores every event. */
public abstract class AbstractAdListener implements AdListener {
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
