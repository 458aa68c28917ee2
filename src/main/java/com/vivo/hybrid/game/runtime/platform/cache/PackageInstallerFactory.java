/*
 * Creates the installer used when a package arrives as an InputStream; callers get a
 * StreamPackageInstaller typed as the base PackageInstaller.
 */
package com.vivo.hybrid.game.runtime.platform.cache;

import android.content.Context;

import com.vivo.hybrid.game.runtime.hapjs.cache.PackageInstaller;

import java.io.InputStream;

public class PackageInstallerFactory {
    public static PackageInstaller createInstaller(Context context, String packageName, InputStream stream) {
        return new StreamPackageInstaller(context, packageName, stream);
    }
}
