package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

/** Stand-in for the IronSource SDK (an ad service, not rebuilt here): it serves no ad. An empty banner view. */
public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;

    IronSourceBannerLayout(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
