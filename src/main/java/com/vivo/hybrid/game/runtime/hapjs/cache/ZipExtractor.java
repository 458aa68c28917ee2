package com.vivo.hybrid.game.runtime.hapjs.cache;

import com.vivo.hybrid.game.runtime.hapjs.cache.utils.ZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipFile;

/** Unpacks a package archive (an rpk is a zip) into a folder. */
public class ZipExtractor {
    private final File mArchive;

    private ZipExtractor(File archive) {
        mArchive = archive;
    }

    public static ZipExtractor create(File archive) {
        return new ZipExtractor(archive);
    }

    /** FileNotFoundException when the archive is missing, another IOException when it can't be unpacked. */
    public void extract(File dir) throws IOException {
        if (!mArchive.isFile()) {
            throw new FileNotFoundException(mArchive.getPath());
        }
        try (ZipFile zip = new ZipFile(mArchive)) {
            // opens: a zip (a ZipException otherwise)
        }
        if (!ZipUtils.unzip(mArchive, dir)) {
            throw new IOException("unzip failed: " + mArchive.getPath());
        }
    }
}
