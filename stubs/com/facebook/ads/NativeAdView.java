package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the Audience Network SDK (an ad service, not rebuilt here): it serves no ad. Renders a native ad; with no ad ever loaded, an empty view. */
public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    /**
     * Returns a blank view and ignores nativeAd and type.
     */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new View(context);
    }
}
