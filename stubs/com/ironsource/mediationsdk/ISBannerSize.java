package com.ironsource.mediationsdk;

/** Stand-in for the IronSource SDK (an ad service, not rebuilt here): it serves no ad. Banner sizes. */
public enum ISBannerSize {
    BANNER
}
