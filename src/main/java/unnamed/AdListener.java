package unnamed;

import android.util.Log;

/**
 * Told how an ad load ended.
 */
public class AdListener {

    public void onAdLoaded() {
        Log.d("AdListener", "onAdLoaded");
    }

    public void onAdError() {
        Log.d("AdListener", "onAdError");
    }
}
