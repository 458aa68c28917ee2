/*
 * Small image helpers: one loads a mask drawable by resource id and throws if it resolves to null,
 * and one copies the density value from one bitmap to another.
 */
package game.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class BitmapUtils {
    public static Drawable getMaskDrawable(Context context, int value) {

        Drawable drawable = context.getDrawable(value);
        if (drawable == null) {
            throw new IllegalArgumentException("maskId is invalid");
        }
        return drawable;
    }

    public static void copyDensity(Bitmap srcBitmap, Bitmap targetBitmap) {
        targetBitmap.setDensity(srcBitmap.getDensity());
    }
}
