/*
 * Unpacks the archive into cacheDir/temp_resource/<pkg>. Only when that succeeds does it delete
 * the old resource folder and rename the fresh one into its place, so a failed unzip leaves the
 * installed version untouched.
 */
package com.vivo.hybrid.game.runtime.hapjs.cache;

import android.content.Context;

import com.vivo.hybrid.game.runtime.hapjs.common.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** Installs a package from its archive file: unpacked aside, then put in place of the old resources. */
public class FilePackageInstaller extends PackageInstaller {
    private final File mArchiveFile;

    public FilePackageInstaller(Context context, String packageName, File archiveFile) {
        super(context, packageName);
        mArchiveFile = archiveFile;
    }

    @Override
    public void install(File resourceDir, File signatureFile) throws CacheException {
        File temp = new File(new File(mContext.getCacheDir(), "temp_resource"), mPackageName);
        // Clears anything left from an earlier attempt so the new unzip starts from an empty
        // folder.
        FileUtils.rmRF(temp);
        try {
            ZipExtractor.create(mArchiveFile).extract(temp);
        } catch (FileNotFoundException e) {
            // A missing archive is detected before anything is written to temp, so this branch has
            // nothing to clean up. Code 100 means a missing file and 102 an unzip failure.
            throw new CacheException(100, "Package file does not exist", e);
        } catch (IOException e) {
            FileUtils.rmRF(temp);
            throw new CacheException(102, "Package file unzip failed", e);
        }
        FileUtils.rmRF(resourceDir);
        resourceDir.getParentFile().mkdirs();
        // If the rename fails, the temp copy is removed and code 200 is thrown.
        if (!temp.renameTo(resourceDir)) {
            FileUtils.rmRF(temp);
            throw new CacheException(200, "Resource dir move failed");
        }
    }
}
