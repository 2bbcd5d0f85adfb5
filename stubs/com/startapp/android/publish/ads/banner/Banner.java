package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the StartApp SDK (an ad service, not rebuilt here): it serves no ad. An empty banner view. */
public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }
}
