/*
 * Streams a zip's entries into a folder and returns false instead of throwing, both on any I/O
 * error and on an entry that would escape the folder.
 */
package com.vivo.hybrid.game.runtime.hapjs.cache.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks a zip file into a folder; entries that would land outside it are refused. */
public final class ZipUtils {
    private ZipUtils() {
    }

    public static boolean unzip(File zipFile, File destDir) {
        try (InputStream in = new FileInputStream(zipFile); ZipInputStream zip = new ZipInputStream(in)) {
            // The trailing separator stops a sibling such as /data/res2 from matching the root
            // /data/res.
            String root = destDir.getCanonicalPath() + File.separator;
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File out = new File(destDir, entry.getName());
                // An entry such as "../x" resolves outside the root and ends the whole unzip with
                // false; files written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    // Files.copy reads only the current entry's bytes, because ZipInputStream
                    // stops at the entry boundary.
                    Files.copy(zip, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
