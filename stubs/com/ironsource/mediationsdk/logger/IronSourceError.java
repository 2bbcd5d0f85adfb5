package com.ironsource.mediationsdk.logger;

/** Stand-in for the IronSource SDK (an ad service, not rebuilt here): it serves no ad. Why a load failed. */
public class IronSourceError {
    public static final IronSourceError NO_FILL = new IronSourceError();
}
