/*
 * Draws divider lines for a two-column RecyclerView grid. getItemOffsets reserves a gap of
 * dividerWidth around each item, and onDraw paints into those gaps: a horizontal line under every
 * child and a vertical line to the right of each even-indexed child. Both methods take the column
 * from parity, with even counting as left.
 */
package com.teltator.chasing.media;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltator.chasing.util.DisplayUtils;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint;
    private Paint markPaint;
    private Paint textPaint;
    /**
     * The default of 1 is replaced in the constructor by 1dp converted to pixels.
     */
    private int dividerWidth = 1;

    public DividerDecoration(int dividerColor) {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerWidth = DisplayUtils.dpToPx(1f);
        dividerPaint.setColor(dividerColor);
        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(Color.parseColor("#DE3F31"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(50);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int currentPosition = parent.getChildAdapterPosition(view);

        /**add dividerPaint*/
        if (currentPosition % 2 == 0) {
            outRect.right = dividerWidth;
        } else {
            outRect.left = dividerWidth;
        }
        // Every item gets a bottom gap, which gives the horizontal line drawn at child.getBottom()
        // its room.
        outRect.bottom = dividerWidth;

    }



    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The insets are converted from dp on every draw pass, so they follow the display density
        // used by DisplayUtils.
        int horizontalInset = DisplayUtils.dpToPx(8);
        int verticalTopInset = DisplayUtils.dpToPx(10.8f);
        int verticalBottomInset = DisplayUtils.dpToPx(9.8f);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            /**横向的divider*/
            canvas.drawRect(child.getLeft() + horizontalInset, child.getBottom(), child.getRight() - horizontalInset, child.getBottom() + dividerWidth, dividerPaint);
            boolean leftSide = i % 2 == 0;
            if (leftSide) {
                /**纵向的divider*/
                canvas.drawRect(child.getRight(), child.getTop() + verticalTopInset, child.getRight() + dividerWidth, child.getBottom() - verticalBottomInset, dividerPaint);
            }

        }

    }



}
