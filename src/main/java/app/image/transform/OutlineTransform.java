/*
 * Draws a solid rectangular border of the given color along the edges of the incoming bitmap,
 * painting directly into that bitmap rather than into a pooled copy. radius and color drive both
 * the drawing and the cache identity. The disk key is the fixed id bytes followed by both ints,
 * and equals and hashCode compare the same two values.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.util.Util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

import app.style.Measurable;

public class OutlineTransform extends BitmapTransformation implements Measurable {
    public static byte[] ID_BYTES;
    public int radius;
    public int color;

    static {
        try {
            ID_BYTES = "com.vivo.game.transform.OutlineTransform".getBytes("UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Leaves radius at 0, so drawOutline returns its input untouched.
     */
    public OutlineTransform() {
    }

    public OutlineTransform(int radius, int color) {
        this.radius = radius;
        this.color = color;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Eight bytes: radius then color, each written as a big-endian int.
        messageDigest.update(ByteBuffer.allocate(8)
                .putInt(radius)
                .putInt(color)
                .array());
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return drawOutline(toTransform);
    }

    public final Bitmap drawOutline(Bitmap bitmap) {
        if (bitmap != null) {
            if (radius <= 0) {
                return bitmap;
            }
            // The canvas wraps the input itself, so the bitmap must be mutable and its pixels are
            // changed in place.
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is centered on the rectangle's edge, so half of it falls outside the
            // bitmap; radius 3 gives a 6-pixel stroke, of which 3 pixels show inside each edge.
            paint.setStrokeWidth(radius * 2);
            paint.setColor(color);
            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawRect(rect, paint);
            return bitmap;
        } else {
            return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof OutlineTransform
                && radius == ((OutlineTransform) other).radius
                && color == ((OutlineTransform) other).color;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(-196144589, Util.hashCode(color, radius));
    }
}
