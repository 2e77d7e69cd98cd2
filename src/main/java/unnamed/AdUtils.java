package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralretra.weatherlive.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad slots by key ("ad_start", "ad_setting", ...): the splash preloads them, screens show them.
 */
public class AdUtils {
    private static final Map<String, NativeAdController> slots = new HashMap<>();

    public static void loadAd(Context context, String key, AdListener listener) {
        NativeAdController controller = new NativeAdController(context, key, listener);
        slots.put(key, controller);
        controller.load();
    }

    /**
     * True once the slot's ad has loaded.
     */
    public static boolean isAdEnabled(Context context, String key) {
        NativeAdController controller = slots.get(key);
        return controller != null && controller.nativeAd.isAdLoaded();
    }

    /**
     * Puts the slot's loaded ad into the container with the given layout; without one the
     * container stays as it is.
     */
    public static void showAd(Context context, String key, ViewGroup container, int layout) {
        if (!isAdEnabled(context, key)) {
            return;
        }
        NativeAdController controller = slots.get(key);
        View adView = LayoutInflater.from(context).inflate(layout, container, false);
        ((TextView) adView.findViewById(R.id.tv_ad_title)).setText(controller.nativeAd.getAdHeadline());
        ((TextView) adView.findViewById(R.id.tv_ad_body)).setText(controller.nativeAd.getAdBodyText());
        ((Button) adView.findViewById(R.id.btn_ad_action)).setText(controller.nativeAd.getAdCallToAction());
        container.removeAllViews();
        container.addView(adView);
        controller.nativeAd.registerViewForInteraction(adView);
    }
}
