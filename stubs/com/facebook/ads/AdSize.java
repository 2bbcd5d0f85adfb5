package com.facebook.ads;

/** Stand-in for the Audience Network SDK (an ad service, not rebuilt here): it serves no ad. Banner sizes. */
public enum AdSize {
    BANNER_HEIGHT_50
}
