package com.ironsource.mediationsdk.sdk;

/** Stand-in for the IronSource SDK (an ad service, not rebuilt here): it serves no ad. */
public interface BannerListener {
    void onBannerAdLoaded();

    void onBannerAdLoadFailed(com.ironsource.mediationsdk.logger.IronSourceError error);

    void onBannerAdClicked();

    void onBannerAdScreenPresented();

    void onBannerAdScreenDismissed();

    void onBannerAdLeftApplication();
}
