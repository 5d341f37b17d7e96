/*
 * Sets masked only after the VerifyCodeView constructor has built the boxes. That is early enough,
 * because the boxes read the flag only when the text changes.
 */
package com.prinovia.huala.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The code boxes of VerifyCodeView for a payment password: the same boxes and listener, but each
 * box shows a dot instead of the digit.
 */
public class VerifyCodeView2 extends VerifyCodeView {

    public VerifyCodeView2(Context context) {
        this(context, null);
    }

    public VerifyCodeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        masked = true;
    }
}
