package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Audience Network SDK (an ad service, not rebuilt here): it serves no ad. An empty banner view; a load ends in "no fill", later on the main thread, so a listener set after loadAd hears it. */
public class AdView extends FrameLayout implements Ad {
    private AdListener listener;

    /**
     * placementId and adSize are ignored here, unlike the SDK's AdView, which requests that ad.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.noFillLater(this, () -> listener);
    }
}
