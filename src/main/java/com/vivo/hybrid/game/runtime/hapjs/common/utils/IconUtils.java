/*
 * Opens an icon URI through the ContentResolver and decodes it into a Bitmap, which
 * getIconDrawable wraps for views. Each failure gives null instead of an exception.
 */
package com.vivo.hybrid.game.runtime.hapjs.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Loads a game's icon. */
public final class IconUtils {
    private IconUtils() {
    }

    /** The icon as a drawable; null when it can't be read. */
    public static Drawable getIconDrawable(Context context, Uri iconUri) {
        Bitmap bitmap = getIconBitmap(context, iconUri);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Bitmap getIconBitmap(Context context, Uri iconUri) {
        // try-with-resources closes the stream. openInputStream may answer null, and decodeStream
        // also gives null for data that isn't an image.
        try (InputStream in = context.getContentResolver().openInputStream(iconUri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
