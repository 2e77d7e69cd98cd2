/*
 * Wraps one Facebook native ad per slot key, and the key doubles as the ad's placement id. load
 * starts the request. The handle methods, called back through NativeAdListenerAdapter, pass load
 * outcomes to the slot's AdListener and only log clicks and impressions.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.NativeAd;

/**
 * Loads one ad slot's native ad and passes its outcome to the slot's listener.
 */
class NativeAdController {
    private final String key;
    private final AdListener listener;
    final NativeAd nativeAd;

    NativeAdController(Context context, String key, AdListener listener) {
        this.key = key;
        this.listener = listener;
        nativeAd = new NativeAd(context.getApplicationContext(), key);
        nativeAd.setAdListener(new NativeAdListenerAdapter(this));
    }

    void load() {
        nativeAd.loadAd();
    }

    void handleLoaded() {
        listener.onAdLoaded();
    }

    void handleError() {
        listener.onAdError();
    }

    void handleClick() {
        Log.d("NativeAdController", "clicked " + key);
    }

    void handleImpression() {
        Log.d("NativeAdController", "impression " + key);
    }
}
