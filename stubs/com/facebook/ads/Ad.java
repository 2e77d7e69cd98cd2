// Stand-in for the ad network SDK (not available here): an ad that can be loaded.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
