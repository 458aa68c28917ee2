/*
 * Launches other apps and in-app pages. It checks with the PackageManager that a target package or
 * activity exists, builds an intent or deep-link Uri for it, and starts it only when the check
 * passes. When a package is not found, the package queries (label, version, coupon meta-data)
 * return null or -1 instead of throwing. The coupon check runs getCouponFlags, then isBitSet, then
 * calls the success or fail callback. The three game-app openers use the same scheme, host and
 * openjump path and differ in j_type and extra query parameters, while openGameForBean chooses the
 * game app or the app store by which one is installed.
 */
package app.util5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import app.router.VRouter
import app.router.dsl.PathRouteBuilder
import app.router.dsl.openPath
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.bean.GameBean

object AppLaunchHelper {
    /**
     * Sets the builder's interceptor so that the intent it is given gets url as its "url" extra.
     * openHybridWeb uses this for its /faq fallback route.
     */
    fun navigateWithUrl(url: String, builder: PathRouteBuilder) {
        builder.interceptor = { putUrlExtra(url, it) }
    }

    private fun putUrlExtra(url: String, intent: Intent) {
        intent.putExtra("url", url)
    }

    fun openInBrowser(
        context: Context?,
        url: String?
    ) {
        // A null context or url makes this a no-op. The view intent is pinned to the browser
        // package and started only when that package is installed; otherwise nothing is opened.
        if (context == null || url == null) return
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        val pmForIntent = context.packageManager
        if (isPackageInstalled("com.vivo.browser", pmForIntent)) {
            intent.setPackage("com.vivo.browser")
            context.startActivity(intent)
        }
    }

    fun getSelfAppLabel(context: Context): CharSequence? {
        return getAppLabel(context, context.packageName)
    }

    fun getAppLabel(
        context: Context?,
        packageName: String?
    ): CharSequence? {
        // Returns null when the context is null or the package is not found, in which case the
        // exception is printed.
        val pm = context?.packageManager ?: return null
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName!!, 0))
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    fun getVersionCode(
        context: Context?,
        packageName: String?
    ): Long {
        // Returns -1 when there is no context or no such package.
        val pm = context?.packageManager ?: return -1
        try {
            val pi = pm.getPackageInfo(packageName!!, 0) ?: return -1
            // longVersionCode exists only from API 28 (P) on. Older releases fall back to the int
            // versionCode, widened to Long.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pi.longVersionCode else pi.versionCode.toLong()
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return -1
    }

    fun getVersionName(
        context: Context?,
        packageName: String?
    ): String? {
        val pm = context?.packageManager ?: return null
        try {
            return pm.getPackageInfo(packageName!!, 0)?.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Reads the integer meta-data "SUPPORT_MINI_GAME_COUPON" from the package's manifest. A
     * missing package, missing meta-data, or a value of zero or below all give null, so callers
     * only ever see a positive flag set.
     */
    fun getCouponFlags(context: Context, packageName: String): Int? {
        val pm: PackageManager = context.packageManager
        var appInfo: ApplicationInfo? = null
        appInfo = try {
            // API 33 (TIRAMISU) and later take the flags wrapped in ApplicationInfoFlags; older
            // releases take the plain int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
            } else {
                pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }
        if (appInfo == null) return null

        val meta = appInfo.metaData
        val value = meta?.getInt("SUPPORT_MINI_GAME_COUPON") ?: 0
        return if (value > 0) value else null
    }

    /**
     * 判断整数的二进制位中某一位是否为 1
     * @param value 要检查的整数
     * @param position 要检查的位位置（0-31，0 表示最低位）
     * @return true 如果指定位为 1，否则 false
     */
    fun isBitSet(value: Int, position: Int): Boolean {
        // Example: for value 6 (binary 110), position 1 gives mask 2 and returns true, while
        // position 0 gives mask 1 and returns false. The JVM uses only the low five bits of the
        // shift count, so position 33 behaves like 1.
        val mask = 1 shl position  // 生成只有目标位为 1 的掩码
        return (value and mask) != 0
    }

    fun isPackageInstalled(
        packageName: String,
        packageManager: PackageManager
    ): Boolean {
        // Existence is tested by asking for the ApplicationInfo. Only NameNotFoundException maps
        // to false; any other exception propagates to the caller.
        return try {
            packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Calls success only when coupon flags exist and bit 1 is set, and calls fail in every other
     * case. For example, flags 3 (binary 11) succeed and flags 1 fail.
     */
    fun checkFlagBit1(
        context: Context,
        packageName: String,
        success: () -> Unit,
        fail: () -> Unit
    ) {
        try {
            val flags: Int? = getCouponFlags(context, packageName)
            if (null == flags) {
                fail.invoke()
            } else  {
                if (isBitSet(flags, 1)) {
                    success.invoke()
                } else {
                    fail.invoke()
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            fail.invoke()
        }
    }

    /**
     * Same as checkFlagBit1 but tests bit 0: flags 1 or 3 succeed, and flags 2 fail.
     */
    fun checkFlagBit0(
        context: Context,
        packageName: String,
        success: () -> Unit,
        fail: () -> Unit
    ) {
        try {
            val flags: Int? = getCouponFlags(context, packageName)
            if (null == flags) {
                fail.invoke()
            } else {
                if (isBitSet(flags, 0)) {
                    success.invoke()
                } else {
                    fail.invoke()
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            fail.invoke()
        }
    }

    fun openAppStoreDetail(context: Context, packageName: String) {
        val intent = Intent()
        // 包名
        val uri =
            Uri.Builder().scheme("market").authority("details").appendQueryParameter("id", packageName).build()
        intent.setPackage("com.evmerel.appstore")
        intent.data = uri
        val params: HashMap<String?, String?> = HashMap()
        params.put("is_auto_down", "false")
        // 游戏中心包名
        params.put("th_name", "com.vivo.minigamecenter")
        params.put("th_version", "2660")
        intent.putExtra("param", params)
        if (context.packageManager.resolveActivity(intent, 0) != null) {
            context.startActivity(intent)
        } else {
            VLog.d("PackageUtils", "start app store failed!")
        }
    }

    /**
     * If the hybrid package is installed, opens url through its scheme Uri with source, gamePkg
     * and url as query parameters. Otherwise it routes to the in-app /faq page, carrying url as an
     * intent extra.
     */
    fun openHybridWeb(context: Context, url: String) {
        val pm = context.packageManager
        if (isPackageInstalled("com.vivo.hybrid", pm)) {
            val params: MutableMap<String?, String?> = HashMap<String?, String?>()
            params["source"] = context.packageName
            // gamePkg is replaced by the last opened game's package only when that game was opened
            // within the last 24 hours (86,400,000 ms); otherwise it stays as this app's own
            // package.
            var gamePkg: String? = context.packageName
            // 游戏包名检查
            if (!TextUtils.isEmpty(DownloadProgress.current().pkgName)
                && DownloadProgress.current().lastOpenTime != null
            ) {
                val now = System.currentTimeMillis()
                if (now - DownloadProgress.current().lastOpenTime!! <= 24 * 60 * 60 * 1000) {
                    gamePkg = DownloadProgress.current().pkgName
                }
            }
            params["gamePkg"] = gamePkg
            params["url"] = url

            val schemeUri = Uri.parse("vminigame://vendor.example/web")
            try {
                val uri: Uri = UriUtils.appendQueryParams(schemeUri, params as Map<String, String>)!!
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setPackage("com.vivo.hybrid")
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Starts only if some activity resolves the intent. Errors while building the Uri
                // or starting the activity are printed, not thrown.
                val isSupport = intent.resolveActivity(context.packageManager) != null
                if (isSupport) {
                    context.startActivity(intent)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            VRouter.openPath(context, "/faq") {
                navigateWithUrl(url, this)
            }
        }
    }

    /**
     * Opens a game through the game app's openjump link (j_type 1), passing the game package,
     * caller package and channel info. When isShowTypeWindow is true it also adds action,
     * spPkgName, cpPkgName, tracepkg and downloadToken. Nothing happens if the intent does not
     * resolve.
     */
    fun openGameJump(
        mContext: Context,
        mrCpPkg: String?,
        pkgName: String?,
        channelInfo: String?,
        downloadToken: String?,
        isShowTypeWindow: Boolean,
    ) {
        val uriBuilder = Uri.Builder()
        uriBuilder.scheme("vendorgame")
            .authority("game.vendor.example")
            .appendPath("openjump")
            .appendQueryParameter("j_type", "1")
            .appendQueryParameter("pkgName", pkgName)
            .appendQueryParameter("mr_cp_pkg", mrCpPkg)
            .appendQueryParameter("channelInfo", channelInfo)
            .appendQueryParameter("t_from", mContext.packageName)
            if (isShowTypeWindow) {
                uriBuilder.appendQueryParameter("action", "1")
                    .appendQueryParameter("spPkgName", "com.vivo.hybrid")
                    .appendQueryParameter("cpPkgName", pkgName)
                    .appendQueryParameter("tracepkg", mContext.packageName)
                    .appendQueryParameter("downloadToken", downloadToken)
        }

        val intent = Intent()
        intent.setPackage("com.vivo.game")
        intent.data = uriBuilder.build()
        // NEW_TASK is set on every call, so mContext does not have to be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            val ri = mContext.getPackageManager().resolveActivity(intent, 0)
            if (ri != null) {
                mContext.startActivity(intent)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the game app's home page (j_type 17), with this app's package as t_from, fromPackage
     * and back_pkg. action is a fallback: it runs when the intent does not resolve or launching
     * throws, and does not run when the launch succeeds.
     */
    fun openGameHome(
        context: Context,
        action: () -> Unit
    ) {
        val packageName = context.packageName
        //拼装scheme
        val uriBuilder = Uri.Builder()
        uriBuilder.scheme("vendorgame")
            .authority("game.vendor.example")
            .appendPath("openjump")
            .appendQueryParameter("j_type", "17")
            .appendQueryParameter("t_from", packageName)
            .appendQueryParameter("fromPackage", packageName)
            .appendQueryParameter("back_pkg", packageName)
        val intent = Intent()
        intent.setPackage("com.vivo.game")
        intent.data = uriBuilder.build()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        try {
            val ri: ResolveInfo? = context.packageManager.resolveActivity(intent, 0)
            if (ri != null) {
                context.startActivity(intent)
            } else {
                action.invoke()
            }
        } catch (e: java.lang.Exception) {
            action.invoke()
        }
    }

    /**
     * Opens a tab of the game app (j_type 37). Unlike openGameHome there is no fallback, so an
     * unresolved intent does nothing and an exception is only printed.
     */
    fun openGameTab(context: Context, packageName: String = "com.vivo.minigamecenter", tab: Int = 0) {
        //拼装scheme
        val uriBuilder = Uri.Builder()
        uriBuilder.scheme("vendorgame")
            .authority("game.vendor.example")
            .appendPath("openjump")
            .appendQueryParameter("j_type", "37")
            .appendQueryParameter("t_from", packageName)
            .appendQueryParameter("tab", tab.toString())
            .appendQueryParameter("back_pkg", packageName)

        val intent = Intent()
        intent.setPackage("com.vivo.game")
        intent.data = uriBuilder.build()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        try {
            val ri = context.packageManager.resolveActivity(intent, 0)
            if (ri != null) {
                context.startActivity(intent)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null context returns at once without running action. Otherwise, if bean has a package
     * name, it opens the game through the game app if that is installed, else the store details
     * page if the store is installed, else nothing. action then runs in every case, including a
     * null bean or package name.
     */
    fun openGameForBean(context: Context?, bean: GameBean?, action: () -> Unit) {
        if (null == context) return
        bean?.pkgName?.let {
            if (isPackageInstalled("com.vivo.game", context.packageManager)) {
                openGameJump(
                    context,
                    context.packageName,
                    it,
                    bean.outSourceInfo,
                    "",
                    false
                )
            } else if (isPackageInstalled("com.evmerel.appstore", context.packageManager)) {
                openAppStoreDetail(context, it)
            }
        }
        action.invoke()
    }
}
