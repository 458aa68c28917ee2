/*
 * Helpers for looking up installed packages and for handing the user off to other installed apps.
 * The lookup helpers read label, version, coupon meta-data and install state from PackageManager.
 * They turn a missing package into null, -1 or false instead of letting the exception escape. The
 * launch helpers build a URI and pin the intent to one target package. Most of them start it only
 * after resolveActivity finds a handler, so an absent target does nothing instead of crashing.
 * launchApkGame checks which target is installed and delegates to openGameByPackage or
 * openAppStoreDetail; no state is kept between calls.
 */
package com.vivo.minigamecenter.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.bean.GameBean
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.DownloadProgress
import app.util5.UriUtils
import java.util.HashMap
import java.util.concurrent.TimeUnit

object PackageUtils {
    private const val TAG = "PackageUtils"
    private const val URI_AUTHORITY_DETAILS = "details"
    private const val URI_MARKET = "market"
    private const val PARAM_ID = "id"
    private const val PARAM_THEME_NAME = "th_name"
    private const val PARAM_THEME_VERSION = "th_version"
    private const val PARAM_AUTO_DOWN = "is_auto_down"
    private const val PARAM_EXTRA_INFO = "param"

    private const val PACKAGE_BROWSER = "com.vivo.browser"
    private const val PACKAGE_HYBRID = "com.vivo.hybrid"
    private const val PACKAGE_VIVO_GAME = "com.vivo.game"
    private const val PACKAGE_MINI_GAME_CENTER = "com.vivo.minigamecenter"

    private const val PARAM_SOURCE = "source"
    private const val PARAM_GAME_PACKAGE = "gamePkg"
    private const val PARAM_URL = "url"
    private const val URI_RN_WEB = "vminigame://vivo.com/web"

    private const val URI_VIVOGAME = "vivogame"
    private const val URI_AUTHORITY = "game.vivo.com"
    private const val PATH_OPEN_JUMP = "openjump"
    private const val PARAM_NAME_J_TYPE = "j_type"
    private const val VALUE_JUMP_TYPE_PKG = "1"
    private const val VALUE_JUMP_TYPE_TAB = "37"
    private const val PARAM_NAME_PKG = "pkgName"
    private const val PARAM_VIVO_GAME_CENTER_PKG_NAME = "mr_cp_pkg"
    private const val PARAM_NAME_CHANNEL_INFO = "channelInfo"
    private const val PARAM_VIVO_GAME_CENTER_SOURCE = "t_from"
    private const val PARAM_VIVO_GAME_CENTER_ACTION = "action"
    private const val ACTION_DOWNLOAD = "1"
    private const val PARAM_VIVO_GAME_CENTER_SP_PKG_NAME = "spPkgName"
    private const val PARAM_VIVO_GAME_CENTER_CP_PKG_NAME = "cpPkgName"
    private const val PARAM_VIVO_GAME_CENTER_TRACE_PKG_NAME = "tracepkg"
    private const val PARAM_VIVO_GAME_CENTER_DOWNLOAD_TOKEN = "downloadToken"
    private const val PARAM_TAB = "tab"
    private const val PARAM_BACK_PKG = "back_pkg"

    /**
     * Does nothing when PACKAGE_BROWSER is not installed. The intent carries no
     * FLAG_ACTIVITY_NEW_TASK, so the context is expected to be an Activity.
     */
    fun openInBrowser(context: Context, downloadUrl: String) {
        Intent(Intent.ACTION_VIEW).let {
            it.data = Uri.parse(downloadUrl)
            val pm = context.packageManager
            if (isPackageInstalled(PACKAGE_BROWSER, pm)) {
                it.setPackage(PACKAGE_BROWSER)
                context.startActivity(it)
            }
        }
    }

    /**
     * Label of the calling app itself, resolved through getAppLabel with the context's own package
     * name.
     */
    fun getAppName(context: Context): CharSequence? {
        return getAppLabel(context, context.packageName)
    }

    @Suppress("DEPRECATION")
    fun getAppLabel(context: Context?, packageName: String?): CharSequence? {
        if (context != null) {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val packageInfo: ApplicationInfo?
                try {
                    packageInfo = packageManager.getApplicationInfo(packageName!!, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    return null
                }
                return packageManager.getApplicationLabel(packageInfo)
            }
        }
        return null
    }

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context?, packageName: String?): Long {
        if (context != null) {
            val packageManager = context.packageManager
            if (packageManager != null) {
                try {
                    val packageInfo = packageManager.getPackageInfo(packageName!!, 0)
                    if (packageInfo != null) {
                        // From API 28 longVersionCode also carries the major version in its upper
                        // 32 bits. Older releases only have the int versionCode, which is widened
                        // here.
                        return if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                }
            }
        }
        return -1;
    }

    /**
     * Same lookup as getVersionCode but returns versionName, which can itself be null even for an
     * installed package.
     */
    fun getVersionName(context: Context?, packageName: String?): String? {
        if (context != null) {
            val packageManager = context.packageManager
            if (packageManager != null) {
                try {
                    val packageInfo = packageManager.getPackageInfo(packageName!!, 0)
                    if (packageInfo != null) {
                        return packageInfo.versionName
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    /**
     * Returns the positive integer stored under the SUPPORT_MINI_GAME_COUPON meta-data key of the
     * given package. Returns null when the package is missing, has no meta-data, or the value is
     * not positive.
     */
    fun getMiniGameCoupon(context: Context, packageName: String): Int? {
        val packageManager: PackageManager = context.packageManager
        var applicationInfo: ApplicationInfo? = null
        try {
            applicationInfo =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    packageManager.getApplicationInfo(
                        packageName,
                        PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                    )
                } else {
                    packageManager.getApplicationInfo(
                        packageName,
                        PackageManager.GET_META_DATA
                    )
                }
        } catch (exception: PackageManager.NameNotFoundException) {
            return null
        }

        if (applicationInfo == null) {
            return null
        }

        // Retrieve the metadata value mini-game coupon
        val metaData: Bundle? = applicationInfo.metaData
        if (metaData != null) {
            // Bundle.getInt yields 0 when the key is absent or not an int, so both cases fall
            // through to null. For example, a value of 5 returns 5, while 0 or -1 returns null.
            val coupon = metaData.getInt("SUPPORT_MINI_GAME_COUPON")
            if (coupon > 0) {
                return coupon
            }
        }

        return null
    }

    /**
     * Install check by lookup: getApplicationInfo with flags 0 either succeeds or throws
     * NameNotFoundException, which maps to false.
     */
    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (exception: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Invokes exactly one callback synchronously: success when the package reports a positive
     * coupon value, fail when it is missing or reports none.
     */
    fun isPackageInstalledAndIsSupportTicket(
        context: Context,
        packageName: String,
        success: () -> Unit = {},
        fail: () -> Unit = {}
    ) {
        try {
            if (getMiniGameCoupon(context, packageName) == null) {
                fail.invoke()
            } else {
                success.invoke()
            }
        } catch (exception: PackageManager.NameNotFoundException) {
            fail.invoke()
        }
    }

    fun openAppStoreDetail(context: Context, packageName: String) {
        Intent().let { intent ->
            val uri =
                Uri.Builder().scheme(URI_MARKET).authority(URI_AUTHORITY_DETAILS)
                    .appendQueryParameter(PARAM_ID, packageName).build()
            intent.setPackage("com.evmerel.appstore")
            intent.data = uri
            val extraInfo: HashMap<String, String> = HashMap()
            extraInfo[PARAM_AUTO_DOWN] = "false"
            extraInfo[PARAM_THEME_NAME] = PACKAGE_MINI_GAME_CENTER
            extraInfo[PARAM_THEME_VERSION] = "2471"
            // HashMap is Serializable, so the whole map travels as one Serializable extra under
            // PARAM_EXTRA_INFO.
            intent.putExtra(PARAM_EXTRA_INFO, extraInfo)
            // Starts the store only when some activity resolves the pinned intent; otherwise it
            // only logs, so a missing store is silent to the user.
            intent.takeIf {
                context.packageManager.resolveActivity(intent, 0) != null
            }?.let {
                context.startActivity(intent)
            } ?: run {
                VLog.d(TAG, "start app store failed!")
            }
        }
    }

    /**
     * When PACKAGE_HYBRID is installed, opens URI_RN_WEB in that package with source, game package
     * and url parameters. Otherwise it routes internally to /faq with the url as an intent extra.
     */
    fun jumpToFAQ(context: Context, url: String) {
        val pm = context.packageManager
        if (isPackageInstalled(PACKAGE_HYBRID, pm)) {
            val queryParams: MutableMap<String, String> = HashMap<String, String>().apply {
                this[PARAM_SOURCE] = context.packageName
                // Prefer the last opened game if it was opened within the last day
                this[PARAM_GAME_PACKAGE] =
                    if (TextUtils.isEmpty(DownloadProgress.current().pkgName) ||
                        DownloadProgress.current().lastOpenTime == null ||
                        (System.currentTimeMillis() - DownloadProgress.current().lastOpenTime!!) > TimeUnit.DAYS.toMillis(
                            1
                        )
                    ) {
                        context.packageName
                    } else {
                        DownloadProgress.current().pkgName!!
                    }

                this[PARAM_URL] = url
            }
            try {
                // If appendQueryParams returns null, the !! throws and the catch below swallows
                // it, so nothing is opened.
                val uri: Uri = UriUtils.appendQueryParams(Uri.parse(URI_RN_WEB), queryParams)!!
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setPackage(PACKAGE_HYBRID)

                // 如果 从 非activity 中触发，如(service) 需要加上这个flag
                if (context !is Activity) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }

                // 检查是否有应用能处理这个Intent
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            // Returning here means the internal /faq route is never used once PACKAGE_HYBRID is
            // installed, even if its launch fails or nothing resolves.
            return
        }
        // Fallback route; the interceptor adds the url extra to the intent that the router builds.
        VRouter.openPath(context, "/faq") {
            interceptor = { intent ->
                intent.putExtra("url", url)
            }
        }
    }

    /**
     * Builds an openjump URI with jump type VALUE_JUMP_TYPE_PKG and targets PACKAGE_VIVO_GAME.
     * With withAction false the query carries j_type, pkgName, mr_cp_pkg, channelInfo and t_from
     * (this app's package). With withAction true it adds action=1, spPkgName, cpPkgName, tracepkg
     * and downloadToken.
     */
    fun openGameByPackage(
        context: Context,
        mrCpPkg: String?,
        pkgName: String?,
        channelInfo: String?,
        downloadToken: String?,
        withAction: Boolean
    ) {
        val builder = Uri.Builder().scheme(URI_VIVOGAME).authority(URI_AUTHORITY)
            .appendPath(PATH_OPEN_JUMP)
            .appendQueryParameter(PARAM_NAME_J_TYPE, VALUE_JUMP_TYPE_PKG)
            .appendQueryParameter(PARAM_NAME_PKG, pkgName)
            .appendQueryParameter(PARAM_VIVO_GAME_CENTER_PKG_NAME, mrCpPkg)
            .appendQueryParameter(PARAM_NAME_CHANNEL_INFO, channelInfo)
            .appendQueryParameter(PARAM_VIVO_GAME_CENTER_SOURCE, context.packageName)
        if (withAction) {
            builder.appendQueryParameter(PARAM_VIVO_GAME_CENTER_ACTION, ACTION_DOWNLOAD)
            builder.appendQueryParameter(PARAM_VIVO_GAME_CENTER_SP_PKG_NAME, PACKAGE_HYBRID)
            builder.appendQueryParameter(PARAM_VIVO_GAME_CENTER_CP_PKG_NAME, pkgName)
            builder.appendQueryParameter(PARAM_VIVO_GAME_CENTER_TRACE_PKG_NAME, context.packageName)
            builder.appendQueryParameter(PARAM_VIVO_GAME_CENTER_DOWNLOAD_TOKEN, downloadToken)
        }
        val intent = Intent()
        intent.setPackage(PACKAGE_VIVO_GAME)
        intent.data = builder.build()
        // NEW_TASK lets this start from any context, including non-Activity ones; the assignment
        // replaces any other flags.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            val packageManager = context.packageManager
            // Starting only after a successful resolve makes an absent or outdated target app a
            // silent no-op. Any remaining launch exception is printed and swallowed.
            if (packageManager.resolveActivity(intent, 0) != null) {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens a tab of the target app through an openjump URI with jump type VALUE_JUMP_TYPE_TAB.
     * packageName fills both t_from and back_pkg. For example, tab=2 with the defaults sends tab=2
     * and back_pkg=PACKAGE_MINI_GAME_CENTER.
     */
    fun openGameCenterTab(
        context: Context,
        packageName: String = PACKAGE_MINI_GAME_CENTER,
        tab: Int = 0
    ) {
        val builder = Uri.Builder().scheme(URI_VIVOGAME).authority(URI_AUTHORITY)
            .appendPath(PATH_OPEN_JUMP)
            .appendQueryParameter(PARAM_NAME_J_TYPE, VALUE_JUMP_TYPE_TAB)
            .appendQueryParameter(PARAM_VIVO_GAME_CENTER_SOURCE, packageName)
            .appendQueryParameter(PARAM_TAB, tab.toString())
            .appendQueryParameter(PARAM_BACK_PKG, packageName)
        val intent = Intent()
        intent.setPackage(PACKAGE_VIVO_GAME)
        intent.data = builder.build()
        // CLEAR_TOP together with NEW_TASK clears activities above an existing instance of the
        // target rather than stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        try {
            val packageManager = context.packageManager
            if (packageManager.resolveActivity(intent, 0) != null) {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns without invoking action only when context is null. In every other case action runs
     * afterwards, including when bean or its pkgName is null or neither target app is installed.
     */
    fun launchApkGame(context: Context?, bean: GameBean?, action: () -> Unit = {}) {
        if (context == null) {
            return
        }
        bean?.pkgName?.let { pkgName ->
            // Open through the game center if present, otherwise fall back to the app store
            if (isPackageInstalled(PACKAGE_VIVO_GAME, context.packageManager)) {
                // Passes this app's package as mrCpPkg, the bean's outSourceInfo as channel info
                // and an empty download token. withAction is false, so no download parameters are
                // added.
                openGameByPackage(context, context.packageName, pkgName, bean.outSourceInfo, "", false)
            } else if (isPackageInstalled("com.evmerel.appstore", context.packageManager)) {
                openAppStoreDetail(context, pkgName)
            }
        }
        action.invoke()
    }
}
