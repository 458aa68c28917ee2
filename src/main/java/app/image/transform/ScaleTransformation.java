/*
 * Downscales any bitmap wider than the device's real screen width by a fixed factor and leaves
 * narrower ones as they are. The result comes from Bitmap.createScaledBitmap with filtering rather
 * than from the pool. scale alone defines equality, the hash and the disk key.
 */
package app.image.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.vivo.game.util.ScreenSizeUtils;

import java.security.MessageDigest;

import kotlin.text.Charsets;

public class ScaleTransformation extends BitmapTransformation {
    public float scale;

    public ScaleTransformation() {
        // The default factor halves both dimensions.
        this.scale = 0.5f;
    }

    public ScaleTransformation(float scale) {
        this.scale = scale;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int realScreenWidth = ScreenSizeUtils.getRealScreenWidth();
        // Only width is compared; a 2000x1500 source on a 1080-wide screen with scale 0.5 becomes
        // 1000x750, while a 1080-wide source is returned unchanged whatever its height.
        if (width > realScreenWidth) {
            int height = toTransform.getHeight();
            int swidth = (int) (width * scale);
            // The casts truncate, so a scale of 0.5 on an odd width of 1001 gives 500.
            int sheight = (int) (height * scale);
            toTransform = Bitmap.createScaledBitmap(toTransform, swidth, sheight, true);
        }
        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("com.vivo.game.image.glide.transformation.ScaleTransformation.1" + scale).getBytes(Charsets.UTF_8));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ScaleTransformation
                && ((ScaleTransformation) other).scale == scale;
    }

    @Override
    public int hashCode() {
        return (int) (229243156 + scale * 10);
    }
}
