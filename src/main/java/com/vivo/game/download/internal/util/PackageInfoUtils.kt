package com.vivo.game.download.internal.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

/** Installed APK path and version code of a package; -1 / null when it isn't installed. */
object PackageInfoUtils {
    fun getInstalledPath(context: Context, pkgName: String): String? = try {
        context.packageManager.getApplicationInfo(pkgName, 0).sourceDir
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    fun getInstalledVersionCode(context: Context, pkgName: String): Long = try {
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(pkgName, 0))
    } catch (e: PackageManager.NameNotFoundException) {
        -1L
    }
}
