/*
 * An ImageView with only the inflation constructor, so it can be used from layout XML.
 */
package com.solrodex.savara.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The slideshow's full-screen image.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
