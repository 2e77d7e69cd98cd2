// Stand-in for the ad network SDK: a native ad whose load answers, on the main thread, with a
// placeholder ad, or with the error a test set through setLoadError.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd implements Ad {
    private static AdError loadError;

    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * For tests: while set, every load fails with this error.
     */
    public static void setLoadError(AdError error) {
        loadError = error;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        final AdError error = loadError;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(NativeAd.this, error);
                } else {
                    loaded = true;
                    listener.onAdLoaded(NativeAd.this);
                    listener.onMediaDownloaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdHeadline() {
        return "Sample ad (" + placementId + ")";
    }

    public String getAdBodyText() {
        return "A placeholder ad from the local ad stand-in.";
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    /**
     * The ad is on screen: counts an impression, and a tap on the view counts a click.
     */
    public void registerViewForInteraction(View view) {
        listener.onLoggingImpression(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(NativeAd.this);
            }
        });
    }
}
