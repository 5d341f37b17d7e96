/*
 * Adds nothing to ImageView: both constructors pass straight to the superclass, so it measures and
 * draws exactly like an ImageView.
 */
package com.prinovia.huala.views.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView used for goods pictures in lists, grids and banner pages.
 */
public class RecyclerImageView extends ImageView {

    public RecyclerImageView(Context context) {
        super(context);
    }

    public RecyclerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
