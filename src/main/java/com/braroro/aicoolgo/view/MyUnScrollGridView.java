package com.braroro.aicoolgo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows, so it can sit inside a ScrollView and scroll with
 * the page instead of by itself.
 */
public class MyUnScrollGridView extends GridView {
    public MyUnScrollGridView(Context context) {
        super(context);
    }

    public MyUnScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyUnScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a measure spec can carry: the grid measures every row.
        int allRows = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, allRows);
    }
}
