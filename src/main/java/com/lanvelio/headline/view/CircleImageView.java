package com.lanvelio.headline.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView drawn clipped to a circle: a RoundImageView left at its circle type.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
