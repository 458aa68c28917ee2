package com.vivo.hybrid.game.runtime.hapjs.cache.utils;

import android.content.Context;

import com.vivo.hybrid.game.runtime.hapjs.cache.CacheException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipFile;

/** Checks of a package archive before it is installed. */
public class PackageUtils {
    /** The archive must be a readable zip. */
    public static void checkPackage(Context context, String packageName, File archiveFile, File signatureFile)
            throws CacheException {
        try (ZipFile ignored = new ZipFile(archiveFile)) {
            // opens: a package archive
        } catch (IOException e) {
            throw new CacheException(102, "Package file unzip failed: " + packageName, e);
        }
    }

    /** The new signature must be the one stored by the earlier install. */
    public static void compareSignatureCert(File signatureFile, File storedSignatureFile) throws CacheException {
        try {
            if (signatureFile == null || !Arrays.equals(Files.readAllBytes(signatureFile.toPath()),
                    Files.readAllBytes(storedSignatureFile.toPath()))) {
                throw new CacheException(101, "Package signature changed");
            }
        } catch (IOException e) {
            throw new CacheException(101, "Package signature unreadable", e);
        }
    }
}
