package com.vivo.hybrid.game.runtime.hapjs.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Loads a game's icon. */
public final class IconUtils {
    private IconUtils() {
    }

    public static Bitmap getIconBitmap(Context context, Uri iconUri) {
        try (InputStream in = context.getContentResolver().openInputStream(iconUri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
