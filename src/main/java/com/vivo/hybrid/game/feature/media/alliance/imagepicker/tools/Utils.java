package com.vivo.hybrid.game.feature.media.alliance.imagepicker.tools;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Uris of the picker's files. */
public final class Utils {
    private Utils() {
    }

    public static Uri getFileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /** The same "<package>.file" provider that the media features use. */
    public static Uri getContentUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".file", file);
    }
}
