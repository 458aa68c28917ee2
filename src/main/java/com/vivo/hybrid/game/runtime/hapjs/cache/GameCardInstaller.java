/*
 * Installs a game-card package from an archive file into a resource directory, checking its
 * signature first. install saves any existing signature file to a copy in the cache directory,
 * verifies the archive against the real package name, and compares certificates with the saved
 * copy. If verification fails, it deletes or restores the signature file, deletes the archive and
 * rethrows. It then extracts the archive into a staging directory, backs up the current resource
 * directory, and copies the extracted tree over it, restoring the backup if the copy fails.
 * Because install is synchronized, calls on one instance never overlap.
 */
package com.vivo.hybrid.game.runtime.hapjs.cache;

import android.content.Context;

import com.vivo.hybrid.game.runtime.hapjs.cache.utils.PackageUtils;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.FileUtils;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.GameCardUtils;

import util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GameCardInstaller extends PackageInstaller {
    public static final String TAG = "GameCardInstaller";
    public File mArchiveFile;
    public Context mContext;

    public GameCardInstaller(Context context, String packageName, File archiveFile) {
        super(context, packageName);
        mArchiveFile = archiveFile;
        this.mContext = context;
    }

    @Override
    public synchronized void install(File resourceDir, File signatureFile) throws CacheException {
        Logger.debug(TAG, "install: pkg=" + mPackageName + ", \nresourceDir:" + resourceDir + ", \nsignatureFile:" + signatureFile);
        if (!mArchiveFile.exists()) {
            throw new CacheException(100,
                    "Package file does not exist : " + mArchiveFile.getAbsolutePath()
            );
        }

        // Captured before verification, so on failure only a signature file created during
        // verification is deleted. A file that existed beforehand is put back as it was.
        final boolean hasExistingSignatureFile = signatureFile != null && signatureFile.exists();
        // The earlier install's signature, kept aside before verification overwrites signatureFile.
        File signatureStoreFile = new File(mContext.getCacheDir(), "signature_store_" + mPackageName);
        // The copy is cleared first so a leftover from an earlier run is never mistaken for the
        // previous signature.
        FileUtils.rmRF(signatureStoreFile);
        if (hasExistingSignatureFile) {
            FileUtils.copyFile(signatureFile, signatureStoreFile);
        }
        try {
            // A package that is not a game card returns here with no verification or extraction,
            // and the finally block still clears the saved copy.
            if (!GameCardUtils.isGameCard(mPackageName)) {
                return;
            }
            String mRealPkg = GameCardUtils.getRealPackageName(mPackageName);
            PackageUtils.checkPackage(mContext, mRealPkg, mArchiveFile,
                    signatureFile
            );
            // The saved copy exists only when a signature file was present before this install, so
            // certificates are compared only when installing over an existing package.
            if (signatureStoreFile.exists()) {
                //安卓签名证书比较
                PackageUtils.compareSignatureCert(signatureFile, signatureStoreFile);
            }
        } catch (CacheException e) {
            if (!hasExistingSignatureFile && signatureFile != null && signatureFile.exists()) {
                // When we have verified the signature, the file will be overwritten.
                // If there's any failed when verify a signature file, we need to remove the file.
                //noinspection ResultOfMethodCallIgnored
                signatureFile.delete();
            } else if (signatureStoreFile.exists()) {
                // Restores the earlier signature, which checkPackage may already have overwritten.
                FileUtils.copyFile(signatureStoreFile, signatureFile);
            }
            // A failed archive is deleted before rethrowing, so it cannot be installed again.
            mArchiveFile.delete();
            throw e;
        } finally {
            FileUtils.rmRF(signatureStoreFile);
        }

        // Staging directory 1 holds the extracted archive and staging directory 2 holds a backup
        // of the current resources, each in a subdirectory named after the package.
        File tempFile1 = new File(mContext.getCacheDir(), "temp_resource_1");
        tempFile1.mkdirs();
        File tempFile2 = new File(mContext.getCacheDir(), "temp_resource_2");
        tempFile2.mkdirs();
        final File tempResourceFile = new File(tempFile1, mPackageName);
        final File tempResourceFile2 = new File(tempFile2, mPackageName);

        // Leftovers from an earlier run are removed so extraction and backup start empty and stale
        // files are not merged in.
        FileUtils.rmRF(tempResourceFile);
        FileUtils.rmRF(tempResourceFile2);
        try {
            try {
                ZipExtractor.create(mArchiveFile).extract(tempResourceFile);
            } catch (FileNotFoundException e) {
                throw new CacheException(100,
                        "Package file does not exist", e);
            } catch (IOException e) {
                throw new CacheException(102,
                        "Package file unzip failed", e);
            }

            if (resourceDir.exists()) {
                //先备份数据
                boolean back = GameCardUtils.copyDirectoryResult(resourceDir, tempResourceFile2);
                Logger.debug(TAG, "" + resourceDir + " copyTo " + tempResourceFile2 + " result " + back);
            } else {
                GameCardCacheDir.getResourceRootDir(mContext);
            }
            boolean result = GameCardUtils.copyDirectoryResult(tempResourceFile, resourceDir);
            Logger.info(TAG, "" + tempResourceFile + " isExist " + tempResourceFile.exists() + " copyTo " + resourceDir + " result " + result);
            if (!result) {
                // The partly copied directory is removed before the backup, if one was taken, is
                // copied back.
                FileUtils.rmRF(resourceDir);
                if (tempResourceFile2.exists()) {
                    //移动失败将备份的数据拷贝回去
                    GameCardUtils.copyDirectoryResult(tempResourceFile2, resourceDir);
                }
                throw new CacheException(200, "Resource dir move failed");
            }
        } finally {
            FileUtils.rmRF(tempResourceFile);
            FileUtils.rmRF(tempResourceFile2);
            mArchiveFile.delete();
        }
    }
}
