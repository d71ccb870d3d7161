/*
 * A Glide bitmap transformation that redraws an image with rounded corners of a fixed radius given
 * in dp. transform passes the source to roundCorners, which paints it through a shader onto a
 * bitmap of the same size. getId folds the radius into the cache key.
 */
package com.teltator.chasing.booster;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransform extends BitmapTransformation
{

    private float radius = 0f;

    public RoundedCornersTransform(Context context, int dp) {
        super(context);
        // Converts dp to pixels with the system display density. For example, 8 dp at density 2.0
        // gives a radius of 16 px.
        this.radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The output keeps the source size and ignores outWidth and outHeight. If the pool has no
        // bitmap and returns null, a new one is created.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader fills the rounded rectangle with the source pixels, so drawing one shape
        // copies the image and cuts its corners at once. Antialiasing smooths the curved edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    @Override public String getId() {
        // The rounded radius is part of the id, so transforms with different radii get different
        // cache entries. For example, a 16 px radius makes the id end in 16.
        return this.getClass().getName() + Math.round(radius);
    }
}
