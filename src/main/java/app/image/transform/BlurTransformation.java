/*
 * Shrinks the source by an integer sampling factor onto a pooled ARGB_8888 bitmap, then blurs that
 * smaller copy with FastBlur using radius. The static defaults feed the shorter constructors.
 * equals, hashCode and updateDiskCacheKey are all built from the same radius and sampling pair, so
 * equal settings map to one cached result.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import game.image.BitmapUtils;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.internal.FastBlur;

import kotlin.text.Charsets;

public class BlurTransformation extends BitmapTransformation {
    /**
     * Mutable static defaults read when an instance is constructed, so changing them affects only
     * instances created afterward.
     */
    public static int defaultRadius = 25;
    public static int defaultSampling = 1;
    public int radius;
    public int sampling;

    public BlurTransformation() {
        this(defaultRadius, defaultSampling);
    }

    public BlurTransformation(int radius) {
        this(radius, defaultSampling);
    }

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // sampling must be at least 1, since 0 makes this integer division throw
        // ArithmeticException; for example a 400x300 source with sampling 4 gives a 100x75 bitmap.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        BitmapUtils.copyDensity(toTransform, bitmap);

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling (0.25 in that example) makes the full-size source fit
        // the smaller bitmap, and FILTER_BITMAP_FLAG smooths the downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return FastBlur.blur(bitmap, radius, true);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("com.vivo.game.image.glide.transformation.BlurTransformation.1" + radius + sampling).getBytes(Charsets.UTF_8));
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof BlurTransformation) {
            BlurTransformation that = (BlurTransformation) other;
            return that.radius == this.radius && that.sampling == this.sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With the defaults 25 and 1 this gives -821747659 + 25000 + 10 = -821722649.
        return -821747659 + radius * 1000 + sampling * 10;
    }
}
