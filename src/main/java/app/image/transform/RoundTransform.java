/*
 * Glide bitmap transformation that clips an image to a rounded rectangle and can stroke a coloured
 * border along the same outline. transform hands the source to roundBitmap, which builds the
 * outline with createRoundedPath from the radius, the four corner flags and the optional margins.
 * updateDiskCacheKey and equals both read that same configuration, so any new setting must be
 * added to both to keep cached results apart.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.util.Util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;

import app.style.Measurable;

public class RoundTransform extends BitmapTransformation implements Measurable {
    /**
     * Fixed prefix written first into every disk cache key.
     */
    public static byte[] ID_BYTES;
    /**
     * Optional insets in the order left, top, right, bottom; null acts as four zeros in both the
     * path and equals.
     */
    public float[] corners;
    /**
     * 圆角设置
     */
    public float radius = 0;
    public boolean topLeft = true;
    public boolean topRight = true;
    public boolean bottomRight = true;
    public boolean bottomLeft = true;
    public float borderWidth = 0f;
    public int color;

    static {
        try {
            ID_BYTES = "com.vivo.game.transform.RoundTransform".getBytes("UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            ignored.printStackTrace();
        }
    }

    public RoundTransform() {
    }

    public RoundTransform(float radius) {
        this.radius = radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        if (corners == null) {
            corners = new float[]{0, 0, 0, 0};
        }
        // The 32 bytes fit exactly: radius 4, four flags 4, border width 4, colour 4, four margins
        // 16.
        messageDigest.update(ByteBuffer.allocate(32)
                .putFloat(radius)
                .put(topLeft ? (byte) 1 : 0)
                .put(topRight ? (byte) 1 : 0)
                .put(bottomLeft ? (byte) 1 : 0)
                .put(bottomRight ? (byte) 1 : 0)
                .putFloat(borderWidth)
                .putInt(color)
                .putFloat(corners[0])
                .putFloat(corners[1])
                .putFloat(corners[2])
                .putFloat(corners[3])
                .array());
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source size; outWidth and outHeight are not used.
        return roundBitmap(pool, toTransform);
    }

    public final Path createRoundedPath(Bitmap source, float r) {
        Path path = new Path();

        // The layout follows Path.addRoundRect: x and y radii for top-left, top-right,
        // bottom-right and bottom-left, so a disabled corner keeps 0 and stays square.
        float[] radius = new float[8];
        if (topLeft) {
            radius[0] = r;
            radius[1] = r;
        }
        if (topRight) {
            radius[2] = r;
            radius[3] = r;
        }
        if (bottomRight) {
            radius[4] = r;
            radius[5] = r;
        }
        if (bottomLeft) {
            radius[6] = r;
            radius[7] = r;
        }

        float[] corner = corners;
        if (corner == null) {
            corner = new float[]{0, 0, 0, 0};
        }
        // The margins shrink the rectangle inward, e.g. a 100x80 bitmap with margins {5,5,5,5}
        // gives the rect (5,5)-(95,75).
        path.addRoundRect(new RectF(corner[0], corner[1], source.getWidth() - corner[2], source.getHeight() - corner[3]), radius, Path.Direction.CW);
        return path;
    }

    public final Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The target matches the source size; if the pool returns null a new bitmap is created
        // instead.
        Bitmap target = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (target == null) {
            target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(target);
        Path path = createRoundedPath(bitmap, radius);
        Paint paint = new Paint();
        // CLAMP shaders paint the bitmap at its own coordinates, so only the area inside the path
        // is filled and the rest stays untouched.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawPath(path, paint);

        if (borderWidth > 0f) {
            paint.setShader(null);
            // The stroke is centred on the outline, so half of borderWidth falls outside the
            // filled shape.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }
        return target;
    }

    /**
     * Unlike the field order, the parameters list bottomLeft before bottomRight.
     */
    public RoundTransform setCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RoundTransform
                && radius == ((RoundTransform) other).radius
                && topLeft == ((RoundTransform) other).topLeft
                && topRight == ((RoundTransform) other).topRight
                && bottomLeft == ((RoundTransform) other).bottomLeft
                && bottomRight == ((RoundTransform) other).bottomRight
                && borderWidth == ((RoundTransform) other).borderWidth
                && color == ((RoundTransform) other).color
                && Arrays.equals(margins(corners), margins(((RoundTransform) other).corners));
    }

    private static float[] margins(float[] values) {
        // Lets a null array compare equal to explicit zero margins.
        return values == null ? new float[]{0, 0, 0, 0} : values;
    }

    public RoundTransform setBorder(float width, int color) {
        this.borderWidth = width;
        this.color = color;
        return this;
    }

    public RoundTransform setMargins(float[] corners) {
        // Only null or exactly four values are accepted; the array is stored as given, not copied.
        if (corners != null && corners.length != 4) {
            throw new IllegalArgumentException();
        }
        this.corners = corners;
        return this;
    }

    @Override
    public int hashCode() {
        // Hashing only the radius stays consistent with equals, since equal transforms always
        // share a radius.
        return Util.hashCode(-40483673, Util.hashCode(radius));
    }
}
