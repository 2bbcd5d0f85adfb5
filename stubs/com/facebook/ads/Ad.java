package com.facebook.ads;

/** Stand-in for the Audience Network SDK (an ad service, not rebuilt here): it serves no ad. An ad of any kind. */
public interface Ad {
}
