/*
 * Copies the raw resource in 4 KB chunks into memory, then decodes the whole byte array as UTF-8
 * at once, so a character split across two chunks still decodes.
 */
package utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads a raw resource as UTF-8 text. */
public final class RawResourceReader {
    private RawResourceReader() {}

    public static String readString(Context context, int rawResId) {
        try (InputStream in = context.getResources().openRawResource(rawResId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            // A read failure becomes unchecked and names the resource id; a missing id already
            // throws Resources.NotFoundException from openRawResource.
            throw new IllegalStateException("raw resource " + rawResId + " unreadable", e);
        }
    }
}
