/*
 * Cache entry for one game-card package, keyed by the full package string given to the
 * constructor. The resource directory, signature file and archive file are each built lazily under
 * their GameCardCacheDir root, with the full package as the child name, and reused afterwards.
 * Install writes through the given installer into the resource directory and signature file, then
 * notifies the cache storage. Remove and uninstall delete all three paths and then notify the
 * storage of the removal.
 */
package com.vivo.hybrid.game.runtime.hapjs.cache;

import android.content.Context;

import com.vivo.hybrid.game.runtime.hapjs.common.utils.FileUtils;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.GameCardUtils;

import util.Logger;

import java.io.File;

public class GameCardCache extends Cache {

    public static final String TAG = GameCardCache.class.getSimpleName();

    public static final String FILENAME_MANIFEST = "manifest.json";

    public File mPathResourceDir;
    public File mAppSignatureFile;
    public String mFullPackage;

    public String mManifestContent = "";
    public String mPageContent = "";

    public GameCardCache(CacheStorage cacheStorage, String fullPackage) {
        super(cacheStorage, fullPackage);
        this.mFullPackage = fullPackage;
    }

    public static File getResourceRootDir(Context context) {
        return GameCardCacheDir.getResourceRootDir(context);
    }

    public static File getSignatureRootDir(Context context) {
        return GameCardCacheDir.getSignatureRootDir(context);
    }

    public static File getArchiveRootDir(Context context) {
        return GameCardCacheDir.getArchiveRootDir(context);
    }

    public String getRealPackage() {
        return GameCardUtils.getRealPackageName(mFullPackage);
    }

    @Override
    public File getManifestFile() {
        return new File(getResourceDir(), FILENAME_MANIFEST);
    }

    @Override
    public File getResourceDir() {
        // Built once from mContext and the full package, then returned unchanged on later calls.
        if (mPathResourceDir == null) {
            mPathResourceDir = new File(getResourceRootDir(mContext), mFullPackage);
        }
        return mPathResourceDir;
    }

    @Override
    public File getSignatureFile() {
        if (mSignatureFile == null) {
            mSignatureFile = new File(getSignatureRootDir(mContext), mFullPackage);
        }
        return mSignatureFile;
    }

    @Override
    public File getArchiveFile() {
        if (mArchiveFile == null) {
            mArchiveFile = new File(getArchiveRootDir(mContext), mFullPackage);
        }
        return mArchiveFile;
    }

    public String getTempResourcePath() {
        // Strips every ":/" sequence, so "a:/b" becomes "ab".
        return mFullPackage.replace(":/", "");
    }

    @Override
    public void remove() {
        Logger.log(TAG, "remove");

        // All three paths are deleted before the removal is dispatched.
        final File[] files = new File[] {
                getArchiveFile(), getResourceDir(), getSignatureFile() };

        for (File file : files) {
            FileUtils.rmRF(file);
        }

        mCacheStorage.dispatchGameCardPackageRemoved(owner());
    }

    @Override
    public void install(PackageInstaller installer) throws CacheException {
        // Checked before the installer runs, so the flag records whether a manifest was already
        // present; it is passed on to the installed dispatch.
        boolean exist = getManifestFile().exists();

        // If the installer throws CacheException, the installed dispatch below is skipped.
        installer.install(getResourceDir(), getSignatureFile());

        mCacheStorage.dispatchGameCardPackageInstalled(owner(), getAppInfo(), exist);
    }

    @Override
    public void uninstall() {
        // Same as remove, including the removal dispatch.
        remove();
    }

    @Override
    public String toString() {
        return "mFullPackage：" + mFullPackage;
    }
}
