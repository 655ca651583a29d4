/*
 * setKeyboardKeys rebuilds the pad on every call. It drops the old views, starts a new horizontal
 * row at every third key and adds a TextView for each label. The listener is read at click time,
 * so it can be set before or after the keys. Half-dp margins let the gray_e0 background show
 * between keys as lines. Each key's own background turns gray_cc while pressed.
 */
package com.braroro.aicoolgo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroro.aicoolgo.R;

/**
 * A numeric keypad of four rows of three keys. The labels come from {@link #setKeyboardKeys}; a
 * tap reports the key's position (0-11, row by row) and its label.
 */
public class PayKeyboard extends LinearLayout {
    private static final int COLUMNS = 3;

    private OnClickKeyboardListener onClickKeyboardListener;

    public PayKeyboard(Context context) {
        this(context, null);
    }

    public PayKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The gaps between the keys show this colour as grid lines.
        setBackgroundColor(ContextCompat.getColor(context, R.color.gray_e0));
    }

    /** Lays out one key per label, three to a row; digits on white, other keys on grey. */
    public void setKeyboardKeys(String[] keys) {
        // Removing the old rows lets a second call replace the pad instead of adding to it.
        removeAllViews();
        // At least one pixel, so the lines stay visible where half a dp rounds to 0.
        int gap = Math.max(1, dp(0.5f));
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A row starts at index 0, 3, 6 and 9. The number of rows follows keys.length, so 12
            // labels give four full rows. A short last row spreads its keys over the full width,
            // since each key has weight 1.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(54));
                // Every row gets a top margin, including the first, so a line also shows above the
                // top row.
                rowParams.topMargin = gap;
                addView(row, rowParams);
            }
            // Final copies of the index and label are captured by the click listener below.
            final int position = i;
            final String label = keys[i];
            TextView key = new TextView(getContext());
            key.setText(label);
            key.setGravity(Gravity.CENTER);
            key.setTextColor(0xFF333333);
            // Only a label that is exactly one digit counts; a two-digit label or any other text
            // gets the smaller grey key.
            boolean digit = label.matches("\\d");
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, digit ? 22 : 16);
            key.setBackground(keyBackground(digit ? R.color.white : R.color.gray_f2));
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickKeyboardListener != null) {
                        onClickKeyboardListener.onKeyClick(position, label);
                    }
                }
            });
            LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            if (i % COLUMNS != 0) {
                // All keys but the first in a row get a left margin, so lines appear only between
                // keys.
                keyParams.leftMargin = gap;
            }
            row.addView(key, keyParams);
        }
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener listener) {
        onClickKeyboardListener = listener;
    }

    private StateListDrawable keyBackground(int colorRes) {
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first state that matches. The pressed entry goes first, and
        // the empty state set after it matches every other case.
        background.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(ContextCompat.getColor(getContext(), R.color.gray_cc)));
        background.addState(new int[0], new ColorDrawable(ContextCompat.getColor(getContext(), colorRes)));
        return background;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, the same way as WindowSizeUtil.Dp2Px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnClickKeyboardListener {
        void onKeyClick(int position, String value);
    }
}
