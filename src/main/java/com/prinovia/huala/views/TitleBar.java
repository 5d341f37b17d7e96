/*
 * Builds its two children in code during construction and keeps references to them; setMiddleText
 * and setBackListener only change those views and fields. A back tap looks up backListener at the
 * moment of the tap, so the listener can be set at any time. Without one, the tap walks the
 * Context's wrapper chain looking for an Activity to finish. All sizes go through dp(), so they
 * scale with screen density.
 */
package com.prinovia.huala.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A title bar with a back icon on the left and a title in the middle. The first title comes from
 * android:text in the layout. The back icon calls the listener given to setBackListener; without
 * one it finishes the Activity the bar sits in.
 * Children, made in code: 0 = back ImageView, 1 = title TextView.
 */
public class TitleBar extends RelativeLayout {

    private ImageView ivBack;
    private TextView tvMiddle;
    private View.OnClickListener backListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        ivBack = new ImageView(context);
        ivBack.setImageDrawable(createBackIcon());
        ivBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 14dp of padding on each side of a 48dp square leaves exactly 20dp, the icon's intrinsic
        // size, so CENTER_INSIDE draws the icon unscaled.
        int pad = dp(14);
        ivBack.setPadding(pad, pad, pad, pad);
        LayoutParams backParams = new LayoutParams(dp(48), dp(48));
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onClick(v);
                } else {
                    // If no Activity is found, the tap does nothing.
                    Activity activity = findActivity(getContext());
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
        addView(ivBack, backParams);

        tvMiddle = new TextView(context);
        tvMiddle.setTextColor(Color.parseColor("#333333"));
        tvMiddle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvMiddle.setSingleLine(true);
        tvMiddle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // 56dp on both sides clears the 48dp back button on the left. Using the same margin on the
        // right keeps the title centred.
        titleParams.leftMargin = dp(56);
        titleParams.rightMargin = dp(56);
        addView(tvMiddle, titleParams);

        // Index 0 of the TypedArray matches the only attribute requested, android:text. The
        // TypedArray has to be recycled after use, which is why recycle follows the read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        tvMiddle.setText(a.getText(0));
        a.recycle();
    }

    public void setMiddleText(String text) {
        tvMiddle.setText(text);
    }

    public void setBackListener(View.OnClickListener listener) {
        this.backListener = listener;
    }

    private static Activity findActivity(Context context) {
        // Walks down through ContextWrapper layers, such as a ContextThemeWrapper around the
        // Activity, until it meets an Activity. A base Context that is not a wrapper ends the walk
        // with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * A "<" chevron drawn in code, so the bar needs no image resource.
     */
    private ShapeDrawable createBackIcon() {
        Path path = new Path();
        // Coordinates are in a 24 by 24 box. PathShape scales that box to the drawable's bounds,
        // so the stroke width of 2 scales along with it.
        path.moveTo(15, 4);
        path.lineTo(7, 12);
        path.lineTo(15, 20);
        ShapeDrawable icon = new ShapeDrawable(new PathShape(path, 24, 24));
        icon.getPaint().setColor(Color.parseColor("#333333"));
        icon.getPaint().setStyle(Paint.Style.STROKE);
        icon.getPaint().setStrokeWidth(2);
        icon.getPaint().setAntiAlias(true);
        icon.setIntrinsicWidth(dp(20));
        icon.setIntrinsicHeight(dp(20));
        return icon;
    }

    private int dp(float value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 14dp at density 2.75 is 38.5,
        // which gives 39.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
