package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/** Stand-in for the Audience Network SDK (an ad service, not rebuilt here): it serves no ad. Why a load failed. */
public class AdError {
    /**
     * No error code or message here, unlike the SDK's AdError.
     */
    public static final AdError NO_FILL = new AdError();

    /** Tells the ad's listener of the moment, later on the main thread as the SDK does, that no ad filled. */
    static void noFillLater(Ad ad, Supplier<? extends AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener.get() != null) {
                listener.get().onError(ad, AdError.NO_FILL);
            }
        });
    }
}
