package com.facebook.ads;

/** Stand-in for the Audience Network SDK (an ad service, not rebuilt here): it serves no ad. What every ad listener hears. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
