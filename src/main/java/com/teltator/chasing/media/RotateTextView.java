/*
 * A TextView that draws its text rotated 45 degrees counterclockwise about its centre.
 * Measurement, layout and touch still use the unrotated rectangle, so rotated corners can fall
 * outside the view and be clipped. The constructors only forward to TextView.
 */
package com.teltator.chasing.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {
    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is rotated before super.onDraw so that TextView draws into the rotated frame.
        // For example, a 200x60 view pivots at (100,30); integer division drops the half pixel for
        // odd sizes.
        canvas.rotate(-45, this.getMeasuredWidth() / 2, this.getMeasuredHeight() / 2);//角度，旋转点x，y

        super.onDraw(canvas);


    }
}
