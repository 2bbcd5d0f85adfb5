package com.facebook.ads;

/** Stand-in for the Audience Network SDK (an ad service, not rebuilt here): it serves no ad. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
