/*
 * getItemOffsets reserves the gap and onDraw paints it. Both ask hasGapAfter, so the space and the
 * colour agree on which rows get a gap. A row's position comes from the adapter, and the last row
 * is found through the state's item count rather than the visible children.
 */
package com.braroro.aicoolgo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of {@code size} pixels after every row of a list but the last and fills it with
 * {@code color}. {@link RecyclerView#VERTICAL} puts the gap below a row, {@link RecyclerView#HORIZONTAL}
 * to its right.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Any value other than HORIZONTAL is treated as vertical.
     */
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasGapAfter(view, parent, state)) {
            // Zero offsets for the last row and for views with no adapter position.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasGapAfter(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == RecyclerView.HORIZONTAL) {
                // Margin and translation are added, so the divider starts right after the child
                // and moves with it during item animations.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                // The divider spans the list's height inside its padding, not the child's height.
                c.drawRect(left, parent.getPaddingTop(), left + size,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            } else {
                // The same as the horizontal case, but measured from the child's bottom edge.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + size, paint);
            }
        }
    }

    private boolean hasGapAfter(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // For example, with 5 items, positions 0 to 3 get a gap and 4 does not.
        return position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1;
    }
}
