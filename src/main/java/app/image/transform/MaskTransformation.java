/*
 * Cuts the source image to the shape of a mask drawable. The drawable is painted onto a pooled
 * ARGB_8888 bitmap of the same size, then the source is drawn over it with the shared SRC_IN
 * paint. Only maskId takes part in equals, hashCode and the disk cache key, so the context does
 * not tell instances apart.
 */
package app.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.vivo.game.util.AppUtils;

import game.image.BitmapUtils;

import java.security.MessageDigest;

import kotlin.text.Charsets;

public class MaskTransformation extends BitmapTransformation {
    /**
     * Shared by every instance and configured once in the static block below; transform only reads
     * it.
     */
    public static Paint maskPaint = new Paint();

    public int maskId;
    public Context context;

    public MaskTransformation(int maskId, Context context) {
        this.maskId = maskId;
        this.context = context;
    }

    @Override
    public String toString() {
        return "MaskTransformation(maskId=" + maskId + ")";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("com.vivo.game.image.glide.transformation.MaskTransformation.1" + maskId).getBytes(Charsets.UTF_8));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MaskTransformation
                && ((MaskTransformation) other).maskId == maskId;
    }

    @Override
    public int hashCode() {
        return 786320570 + maskId * 10;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);

        // A null context falls back to the application object from AppUtils.
        Context context = this.context != null ? this.context : AppUtils.getApp();
        // The mask's transparent areas must survive, so the target is marked as having alpha
        // before anything is drawn.
        bitmap.setHasAlpha(true);
        Drawable drawable = BitmapUtils.getMaskDrawable(context, maskId);
        BitmapUtils.copyDensity(toTransform, bitmap);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        // SRC_IN keeps source pixels only where the mask already drawn has alpha, weighted by that
        // alpha, so everything outside the mask stays transparent.
        canvas.drawBitmap(toTransform, 0, 0, maskPaint);
        return bitmap;
    }

    static {
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }
}
