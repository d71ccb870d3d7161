/*
 * Reserves a strip of dividerWidth pixels below every item in getItemOffsets and paints it in
 * onDraw, so each divider fills space that its item no longer covers.
 */
package com.teltator.chasing.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltator.chasing.util.DisplayUtils;

/**
 * Draws a 1dp line of the given color under each item of a one-column list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint;
    private int dividerWidth;

    public DividerItemDecoration(int dividerColor) {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
        // Converted once, in the constructor, so every divider uses the same pixel height.
        dividerWidth = DisplayUtils.dpToPx(1f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the offset, the last one included, so a divider also appears under the
        // final row.
        outRect.bottom = dividerWidth;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The rectangle runs from the child's left edge to its right edge and covers exactly
            // the strip that getItemOffsets reserved below the child's bottom.
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerWidth, dividerPaint);
        }
    }
}
