// Stand-in for the simple rating bar library's view: a platform RatingBar (5 stars, step 1) with its own change-listener type.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class SimpleRatingBar extends RatingBar {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults unless the layout gives its own android: values.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "numStars") == null) {
            setNumStars(5);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "stepSize") == null) {
            setStepSize(1f);
        }
    }

    /**
     * Reports rating changes, from a user's touch or from setRating, to the listener (null removes
     * it).
     */
    public void setOnRatingBarChangeListener(final OnRatingBarChangeListener listener) {
        if (listener == null) {
            super.setOnRatingBarChangeListener((RatingBar.OnRatingBarChangeListener) null);
            return;
        }
        super.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                listener.onRatingChanged(SimpleRatingBar.this, rating, fromUser);
            }
        });
    }
}
