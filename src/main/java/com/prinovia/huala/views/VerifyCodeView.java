/*
 * Shows a code as six boxes, while the real input lives in a transparent EditText stacked over
 * them. Every edit runs afterTextChanged, which calls onCodeChanged to rewrite all six boxes from
 * the current text and then tells the listener whether the code is complete. getEditContent reads
 * straight from the EditText, so it returns the digits even when the boxes show dots.
 */
package com.prinovia.huala.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of six boxes for a code. The digits are typed into one EditText that lies, invisible, over
 * the boxes; each box shows one digit. When every box is filled the InputCompleteListener's
 * onInputComplete is called, and onInputIncomplete for any shorter code.
 * Children, made in code: 0 = LinearLayout of the boxes (TextViews), 1 = the EditText.
 */
public class VerifyCodeView extends FrameLayout {

    private static final int COUNT = 6;

    /** Shows a dot instead of each digit (set by VerifyCodeView2). */
    protected boolean masked;

    /**
     * Box i shows character i of the code. The array is filled in init in the same order the boxes
     * are added to the row.
     */
    private final TextView[] boxes = new TextView[COUNT];
    private EditText editText;
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setOrientation(LinearLayout.HORIZONTAL);
        boxRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < COUNT; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(dp(1), Color.parseColor("#CCCCCC"));
            border.setCornerRadius(dp(4));
            box.setBackgroundDrawable(border);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(40), dp(40));
            lp.leftMargin = dp(4);
            lp.rightMargin = dp(4);
            boxRow.addView(box, lp);
            boxes[i] = box;
        }
        // The box row is added first and the EditText second, so the EditText lies on top and
        // receives the taps. Code that finds the EditText by child index relies on this order.
        addView(boxRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and background, plus no cursor, make the typed digits invisible, so
        // only the boxes show them.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops input at COUNT characters, so there is always a box for every
        // digit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void onCodeChanged(String code) {
        for (int i = 0; i < COUNT; i++) {
            if (i < code.length()) {
                // masked is read on every change, so a subclass that sets it after construction
                // still controls every digit shown afterwards.
                boxes[i].setText(masked ? "\u25CF" : String.valueOf(code.charAt(i)));
            } else {
                boxes[i].setText("");
            }
        }
        // The boxes are updated even when no listener is set; only the callback is skipped.
        if (inputCompleteListener == null) {
            return;
        }
        // Any shorter code, including an empty one after every digit is deleted, gives
        // onInputIncomplete. Typing the sixth digit gives onInputComplete, and deleting it again
        // gives onInputIncomplete.
        if (code.length() == COUNT) {
            inputCompleteListener.onInputComplete();
        } else {
            inputCompleteListener.onInputIncomplete();
        }
    }

    public String getEditContent() {
        return editText.getText().toString();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 4dp at density 1.5 is 6.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface InputCompleteListener {
        void onInputComplete();

        void onInputIncomplete();
    }
}
