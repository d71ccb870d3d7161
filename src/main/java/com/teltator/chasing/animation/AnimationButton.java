/*
 * Shows a button that sweeps a drawable left to right across itself in an endless loop. Each
 * layout records the button's size and, once a drawable is set, builds the animator a single time.
 * Every animator update stores the new x offset and redraws, and onDraw shifts the canvas by that
 * offset to paint the drawable over the button's own content. The running flag lets startAnimation
 * be called before the first layout: setupAnimator starts the animator as soon as it exists.
 */
package com.teltator.chasing.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.concurrent.atomic.AtomicInteger;

public class AnimationButton extends Button implements ValueAnimator.AnimatorUpdateListener {

    private int width;
    private int height;

    private int drawableWidth;

    /**
     * Written by animator updates and read in onDraw.
     */
    private AtomicInteger offset;

    private Drawable drawable;

    private ValueAnimator animator;

    /**
     * Requested state, kept separately from the animator so a request made before layout, or
     * before a detach, still takes effect.
     */
    private boolean running;

    public AnimationButton(Context context) {
        super(context);
        initOffset();
    }

    public AnimationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOffset();
    }

    public AnimationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOffset();
    }

    private void initOffset() {
        offset = new AtomicInteger(0);
    }

    private void setupAnimator() {
        if (drawable != null) {
            // The animator is built only once, so later layouts keep the sizes measured at the
            // first layout that had a drawable.
            if (animator == null) {
                // The drawable is a quarter of the button's width, and offsets stop where its
                // right edge meets the button's right edge: for width 400, drawableWidth is 100
                // and offsets run 0 to 300.
                drawableWidth = width / 4;
                animator = ValueAnimator.ofInt(0, width - drawableWidth);
                drawable.setBounds(0, 0, drawableWidth, height);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setDuration(1200);
                animator.addUpdateListener(this);
                offset.set(0);
            }
            // Starting here on every layout is how a startAnimation call made before the animator
            // existed, or a sweep cancelled by a detach, gets going.
            if (running) {
                animator.start();
            }
        }
    }

    public void startAnimation() {
        if (animator != null) {
            animator.start();
        }
        // Set even when no animator exists yet, so the next layout starts it.
        running = true;
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.end();
        }
        // Cleared so that later layouts do not restart the sweep.
        running = false;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // ValueAnimator.ofInt delivers boxed Integer values.
        offset.set((Integer) animation.getAnimatedValue());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable != null) {
            // A right bound of 0 means this drawable never got bounds, for example when it was set
            // after the animator was built.
            if (drawable.getBounds().right == 0) {
                drawable.setBounds(0, 0, drawableWidth, height);
            }
            canvas.translate(offset.get(), 0);
            drawable.draw(canvas);
            // Restores the canvas origin after the drawable is painted.
            canvas.translate(-offset.get(), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
        setupAnimator();
    }

    /**
     * A running sweep stops with the window; running stays set, so the next layout restarts it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Only stores the drawable; the animator and bounds are set up on the next layout.
     */
    public void setAnimationDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
