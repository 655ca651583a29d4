/*
 * Builds its cells in code: a white frame with a gray_cc border, and six equal-width TextViews
 * with a one-line divider between each pair. Input arrives only through add, remove and removeAll.
 * Each of them calls refresh, which shows one dot per buffered character; the characters
 * themselves are never displayed.
 */
package com.braroro.aicoolgo.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroro.aicoolgo.R;

/**
 * A row of six framed cells for a numeric password typed on {@link PayKeyboard}. Each typed digit
 * shows as a dot; when the sixth digit arrives the listener gets the whole password.
 */
public class PayEditText extends LinearLayout {
    private static final int LENGTH = 6;

    /**
     * The typed characters. add stops appending once six are held.
     */
    private final StringBuilder password = new StringBuilder();
    private final TextView[] cells = new TextView[LENGTH];
    private OnInputFinishedListener onInputFinishedListener;

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int line = ContextCompat.getColor(context, R.color.gray_cc);
        // At least one pixel, so the lines stay visible where 1 dp rounds to 0.
        int lineWidth = Math.max(1, dp(1));
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(ContextCompat.getColor(context, R.color.white));
        frame.setStroke(lineWidth, line);
        setBackground(frame);
        // Padding equal to the stroke width keeps the cells from painting over the border.
        setPadding(lineWidth, lineWidth, lineWidth, lineWidth);
        for (int i = 0; i < LENGTH; i++) {
            // Dividers go only between cells: six cells and five dividers.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(line);
                addView(divider, new LayoutParams(lineWidth, LayoutParams.MATCH_PARENT));
            }
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setMinHeight(dp(46));
            cell.setTextColor(0xFF333333);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            cells[i] = cell;
            // Zero width with weight 1 splits the row evenly among the six cells.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Appends one character; ignored once six are there. */
    public void add(String value) {
        if (value == null || value.isEmpty() || password.length() >= LENGTH) {
            return;
        }
        password.append(value);
        refresh();
        // Last, so the listener may clear the field for a second entry.
        if (password.length() == LENGTH && onInputFinishedListener != null) {
            // The listener gets a String copy, so later edits to the buffer don't change it.
            onInputFinishedListener.onInputFinished(password.toString());
        }
    }

    /** Removes the last character. */
    public void remove() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            refresh();
        }
    }

    public void removeAll() {
        // Empties the buffer in place; the listener is not called.
        password.setLength(0);
        refresh();
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        onInputFinishedListener = listener;
    }

    private void refresh() {
        for (int i = 0; i < LENGTH; i++) {
            // For example, with 3 characters, cells 0 to 2 show a dot and cells 3 to 5 are blank.
            cells[i].setText(i < password.length() ? "●" : "");
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, the same way as WindowSizeUtil.Dp2Px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }
}
