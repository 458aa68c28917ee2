/*
 * Hooks a download component calls for its HTTP client, installed-package queries and policy
 * flags. Only client must be supplied. The defaults read install state through PackageInfoUtils,
 * allow every download and auto-install, turn silent install, forced update, debugging and LZMA
 * patching off, and set limits to zero.
 */
package com.vivo.game.download

import android.content.Context
import com.vivo.game.download.internal.util.PackageInfoUtils
import okhttp3.OkHttpClient
import org.json.JSONException

abstract class DownloadDelegate {

    /**
     * 获取okhttp请求
     */
    abstract val client: OkHttpClient

    open fun getMinVersion(): Long = 0

    open fun getInstalledPath(context: Context, pkgName: String): String? {
        return PackageInfoUtils.getInstalledPath(context, pkgName)
    }

    open fun getInstalledVersionCode(context: Context, pkgName: String): Long {
        return PackageInfoUtils.getInstalledVersionCode(context, pkgName)
    }

    /**
     * 是否静默安装
     */
    open fun isSilentInstall(): Boolean = false

    /**
     * Returns false unless overridden, so every APK counts as invalid by default.
     */
    open fun isApkValid(
        context: Context,
        info: DownloadInfo,
        apkPath: String
    ): Boolean = false

    open fun isAutoInstall():Boolean = true

    @Throws(JSONException::class)
    open fun preDownload(url: String, info: DownloadInfo): DownloadRequest {
        // Throws IllegalStateException by default, so any flow that calls preDownload depends on a
        // subclass override.
        throw IllegalStateException("preDownload callback not implemented")
    }

    open fun shouldDownload(url: String, info: DownloadInfo): Boolean {
        return true
    }

    open fun isForceUpdate(): Boolean = false

    /** Largest job size that type-0 jobs may download over mobile data. */
    open fun getMobileLimit(): Long = 0

    open fun isDebugEnabled(): Boolean = false

    open fun isLzmaPatch(): Boolean = false

}
