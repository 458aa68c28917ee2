/*
 * The installer writes the incoming stream to the package's archive file in the cache, then hands
 * that file to a FilePackageInstaller for the actual install. prepare() must run before install(),
 * because install() reads the archive that prepare() wrote. cancel() closes the stream and nothing
 * else. install() deletes the archive afterwards whether it succeeds or throws, so each prepared
 * archive is installed at most once.
 */
package com.vivo.hybrid.game.runtime.platform.cache;

import android.content.Context;

import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheException;
import com.vivo.hybrid.game.runtime.hapjs.cache.FilePackageInstaller;
import com.vivo.hybrid.game.runtime.hapjs.cache.PackageInstaller;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.FileUtils;

import java.io.File;
import java.io.InputStream;

/** Installs a package that arrives as a stream: prepare() saves it as the package's archive. */
public class StreamPackageInstaller extends PackageInstaller {
    private final InputStream mStream;
    private final File mArchiveFile;

    public StreamPackageInstaller(Context context, String packageName, InputStream stream) {
        super(context, packageName);
        mStream = stream;
        mArchiveFile = Cache.getArchiveFile(context, packageName);
    }

    public void prepare() throws CacheException {
        if (!FileUtils.saveToFile(mStream, mArchiveFile)) {
            // A failed save is reported as CacheException code 100, and install() should not
            // follow, since it depends on this archive.
            throw new CacheException(100, "Package file does not exist");
        }
    }

    public void cancel() {
        // An archive that was already saved is left in place; only install() removes it.
        FileUtils.closeQuietly(mStream);
    }

    @Override
    public void install(File resourceDir, File signatureFile) throws CacheException {
        try {
            new FilePackageInstaller(mContext, mPackageName, mArchiveFile).install(resourceDir, signatureFile);
        } finally {
            // This runs in finally, so the archive is removed even when the install throws; the
            // result of delete() is not checked.
            mArchiveFile.delete();
        }
    }
}
