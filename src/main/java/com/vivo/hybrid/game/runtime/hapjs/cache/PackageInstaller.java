/*
 * Base for installers that place one package's resources into a given folder. Subclasses get the
 * context and package name and report failures as CacheException.
 */
package com.vivo.hybrid.game.runtime.hapjs.cache;

import android.content.Context;

import java.io.File;

/** Puts one package's resources into its resource folder. */
public abstract class PackageInstaller {
    public final Context mContext;
    public final String mPackageName;

    public PackageInstaller(Context context, String packageName) {
        mContext = context;
        mPackageName = packageName;
    }

    public abstract void install(File resourceDir, File signatureFile) throws CacheException;
}
