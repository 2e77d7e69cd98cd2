/*
 * Forwards the ad SDK's click, load, error and logged-impression callbacks to the owning
 * NativeAdController, without passing on the ad or the error details.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class NativeAdListenerAdapter implements NativeAdListener {
    final NativeAdController owner;


    NativeAdListenerAdapter(NativeAdController owner) {
        this.owner = owner;
    }


    @Override
    public void onAdClicked(Ad ad) {
        this.owner.handleClick();
    }




    @Override
    public void onAdLoaded(Ad ad) {
        this.owner.handleLoaded();
    }

    /**
     * Nothing is forwarded for media downloads.
     */
    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {
        this.owner.handleError();
    }
    @Override
    public void onLoggingImpression(Ad ad) {
        this.owner.handleImpression();
    }
}
