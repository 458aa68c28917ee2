/*
 * Builds the identifiers, headers and cookies for web pages loaded in the app and adjusts
 * status-bar appearance and brightness checks for those screens. buildVvcParams assembles a device
 * and account parameter map, and syncCookies writes that map, plus any caller extras, as cookies
 * for a domain derived from the page URL. The map's account fields come first from the
 * openId/rToken pair stored through setOpenIdAndRToken, which therefore must be called before
 * building parameters if those values should win. Primary and secondary ids are fetched once and
 * cached in object-level state shared by all callers.
 */
package app.util5

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.vivo.ic.SystemUtils
import com.vivo.ic.VLog
import hybrid.HybridSdk
import hybrid.PlatformInfo
import minigame.account.MiniGameAccount
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.random.Random

object WebCommonHelper {
    /**
     * Produces "GamePlatform" + File.separator + version + the current yyyyMMdd date in
     * parentheses, then a fixed Android/build suffix, so the string changes only once per day.
     */
    fun buildUserAgent(): String {
        var dateTag: String? = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
            .format(Date())
            .toString()
        dateTag = "(" + dateTag + ")"
        val ua = StringBuilder()
        ua.append("GamePlatform")
            .append(File.separator)
            .append("2.6.6.0")
            .append(dateTag)
            .append(" (Android) 2.6.6.0_2660 ")
            .append("web")
        return ua.toString()
    }

    /**
     * Each of the 20 characters is an independent digit 0–9, so leading zeros are possible and the
     * value is kept as a string; 20 digits would also overflow a Long.
     */
    fun randomNumericId(): String {
        val sb = StringBuilder()
        for (i in 1..20) {
            sb.append(IntRange(0, 9).random(Random.Default).toString())
        }
        return sb.toString()
    }

    /**
     * Dropping the four hyphens from the 36-character UUID form leaves 32 hex characters.
     */
    fun generateUuid(): String {
        return UUID.randomUUID().toString().replace("-","")
    }

    /**
     * Fills the map in two stages: basic fields always, and device, account and locale fields only
     * after privacy consent; most values are URL-encoded, matching the "vvc_encode" marker added
     * at the end.
     */
    fun buildVvcParams(context: Context): HashMap<String, String?> {
        val vvcParams = HashMap<String, String?>()

        // Tablet is checked before foldable, so a device reporting both gets "1".
        if (DeviceUtils.isTablet) {
            vvcParams["deviceType"] = "1"
        } else if (DeviceUtils.isFoldable()) {
            vvcParams["deviceType"] = "2"
        } else {
            vvcParams["deviceType"] = "0"
        }

        // The reported consent flag comes from the cached value, while the early return below asks
        // isAgreed() directly; the two calls are separate.
        var hasNickname = TouristModeManager.isAgreedCached()
        vvcParams["isAgreePrivacy"] = if (hasNickname) "1" else "0"
        hasNickname = TouristModeManager.isTouristMode()
        vvcParams["isTouristMode"] = if (hasNickname) "1" else "0"
        vvcParams["vvc_pn"] = UrlEncoder.encode(context.packageName)
        vvcParams["vvc_app_version"] = UrlEncoder.encode("2660")
        vvcParams["support_uninstall_opt"] = "1"
        // Without consent the map holds only the six keys set so far.
        if (!TouristModeManager.isAgreed()) {
            // 未同意隐私协议时只返回基础字段
            return vvcParams
        }

        vvcParams["vvc_model"] = UrlEncoder.encode(SystemUtils.getProductName())
        vvcParams["vvc_u"] = UrlEncoder.encode(DeviceUtils.ufsid)
        vvcParams["vvc_imei"] = UrlEncoder.encode(DeviceUtils.imei)
        vvcParams["vvc_oaid"] = UrlEncoder.encode(DeviceUtils.oaid)
        vvcParams["vvc_vaid"] = UrlEncoder.encode(DeviceUtils.vaid)
        vvcParams["vvc_aaid"] = UrlEncoder.encode(DeviceUtils.aaid)
        vvcParams["vvc_elapsedtime"] = UrlEncoder.encode(SystemClock.elapsedRealtime().toString())

        // A non-empty value stored through setOpenIdAndRToken takes priority; otherwise the
        // account's value is used.
        if (!TextUtils.isEmpty(openId)) {
            vvcParams["vvc_openid"] = UrlEncoder.encode(openId!!)
        } else {
            vvcParams["vvc_openid"] = MiniGameAccount.getOpenId()
        }

        if (!TextUtils.isEmpty(rToken)) {
            vvcParams["vvc_r"] = UrlEncoder.encode(rToken!!)
        } else {
            vvcParams["vvc_r"] = MiniGameAccount.getAvatarUrl()
        }

        // At this call the map holds only the keys added above, so every key added after this line
        // is absent from what it receives.
        vvcParams["vvc_s"] = com.vivo.security.e_2.e(context, vvcParams)
        vvcParams["vvc_pn_real"] = UrlEncoder.encode(context.packageName)
        vvcParams["vvc_app_name"] = UrlEncoder.encode("2.6.6.0")
        vvcParams["vvc_av"] = UrlEncoder.encode(Build.VERSION.SDK_INT.toString())
        vvcParams["vvc_an"] = UrlEncoder.encode(Build.VERSION.RELEASE)
        vvcParams["vvc_point_channel"] = UrlEncoder.encode("minigamecenter")
        vvcParams["vvc_locale"] = UrlEncoder.encode(Locale.getDefault().toString())
        vvcParams["vvc_cc"] = UrlEncoder.encode(countryRegion)

        // When no platform info is available the key is still present with a null value.
        val platformInfo: PlatformInfo? =
            HybridSdk.getPlatformInfo(context)
        vvcParams["hybrid_app_version_code"] =
            if (platformInfo == null) null else platformInfo.getVersionCode().toString()

        // If an account call throws, keys set before the failure stay in the map and the rest of
        // this block is skipped.
        try {
            vvcParams["vvc_q"] =
                UrlEncoder.encode(MiniGameAccount.getNickname() ?: "")
            vvcParams["vvc_has"] =
                if (!TextUtils.isEmpty(MiniGameAccount.getNickname())) "1" else "0"
            vvcParams["vvc_n"] = MiniGameAccount.getAvatarUrl()
            vvcParams["vvc_p"] = MiniGameAccount.getUserInfo(true)

            vvcParams["vvc_status"] = MiniGameAccount.isLoggedIn().toString()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Set outside the try block, so it is present whenever consent was given, even if account
        // lookups failed.
        vvcParams["vvc_encode"] = "urlencode"

        return vvcParams
    }

    /**
     * True only when the system property is exactly "yes"; its default "no" makes it false when
     * unset.
     */
    private val LOG_ENABLED: Boolean =
        "yes" == SystemUtils.getSystemProperties("persist.sys.log.ctrl", "no")

    /**
     * Falls back through two properties, using "N" as the not-set marker, then to "SG"; e.g. both
     * properties unset on an overseas device gives "SG", while any device whose overseas property
     * is not "yes" gets "CN" regardless of the others.
     */
    val countryRegion: String
        get() {
            var customizeVal: String? =
                SystemUtils.getSystemProperties("ro.product.country.region", "N")
            if ("N" == customizeVal) {
                customizeVal =
                    SystemUtils.getSystemProperties("ro.product.customize.bbk", "N")
            }

            if ("N" == customizeVal) {
                customizeVal = "SG"
            }

            val isOverseasSupport =
                "yes" == SystemUtils.getSystemProperties("ro.vivo.product.overseas", "no")
            if (!isOverseasSupport) {
                customizeVal = "CN"
            }

            return customizeVal!!
        }

    /**
     * Lazy cache: an empty or null result is not kept, so the lookup repeats on every call until
     * it returns a non-empty id.
     */
    fun getPrimaryId(): String? {
        if (TextUtils.isEmpty(cachedPrimaryId)) {
            cachedPrimaryId = DownloadProgress.primaryId()
        }
        return cachedPrimaryId
    }

    fun getSecondaryId(): String? {
        if (TextUtils.isEmpty(cachedSecondaryId)) {
            cachedSecondaryId = DownloadProgress.secondaryId()
        }
        return cachedSecondaryId
    }

    private var cachedPrimaryId: String? = null

    private var cachedSecondaryId: String? = null

    /**
     * Both values are replaced together; passing null clears one so buildVvcParams falls back to
     * the account values.
     */
    fun setOpenIdAndRToken(openId: String?, rToken: String?) {
        WebCommonHelper.openId = openId
        WebCommonHelper.rToken = rToken
    }

    fun getOpenId(): String? {
        return openId
    }

    fun getRToken(): String? {
        return rToken
    }

    private var openId: String? = null
    private var rToken: String? = null// 保存 vvc_openid 和 vvc_r 值

    fun setStatusBarColor(context: Context, color: Int) {
        try {
            // A non-Activity context throws on this cast, which is caught below, making the call a
            // no-op.
            val window = (context as Activity).window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        } catch (t: Exception) {
            // ignore
        }
    }

    fun setStatusBarStyle(activity: Activity?, background: Boolean) {
        applyStatusBar(activity, background, true)
    }

    fun applyStatusBar(context: Context?, background: Boolean, showNavigation: Boolean) {
        // Silently does nothing for a null or non-Activity context or an Activity without a
        // window.
        if (context !is Activity) return
        val activity = context
        val window = activity.window
        if (window == null) return
        // When set, content is laid out behind the status bar: on N and later through layout flags
        // and decor visibility, earlier through FLAG_LAYOUT_NO_LIMITS.
        if (showNavigation) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val flags = window.attributes
                flags.flags = flags.flags or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                // This assignment replaces the whole visibility value rather than adding to it, so
                // earlier UI flags are dropped before the light-bar step reads it back.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.attributes = flags
            } else {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
            }
        }

        //透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Required for statusBarColor to take effect; the colour is opaque white when background
        // is true and fully transparent (0) otherwise.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //设置状态栏颜色
        window.statusBarColor =
            if (background) 0xFFFFFFFF.toInt() else 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏字体颜色
            val decorView = window.decorView
            // Read-modify-write keeps the other visibility bits and changes only the status-bar
            // text style.
            var vis = decorView.systemUiVisibility
            if (background) {
                vis =
                    vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                vis = vis and (-8193)
            }
            decorView.systemUiVisibility = vis
        }
    }

    /**
     * Nothing happens when the URL is empty or the context is null.
     */
    fun syncCookies(linkUrl: String?, context: Context?, params: Map<String, String?>? = null) {
        var cookieDomain = ".vendor.example"
        if (!TextUtils.isEmpty(linkUrl) && null != context) {
            var host: String?
            try {
                val parsedUri = Uri.parse(linkUrl)
                host = parsedUri.host
                if (host!!.endsWith(".vendor-cn.example")) {
                    cookieDomain = ".vendor-cn.example"
                } else if (host == "vendor.example" || host == "vendor-cn.example") {
                    cookieDomain = parsedUri.scheme + "://" + host
                } else if (!host.endsWith(".vendor.example")) {
                    return
                }
            } catch (e: java.lang.Exception) {
                // A parse failure, including a URL with no host, falls back to using the whole URL
                // string as the cookie target.
                VLog.e("CommonHelpers", "getScheme err", e)
                if (linkUrl == null) {
                    cookieDomain = ""
                } else {
                    cookieDomain = linkUrl
                }
            }

            if (TextUtils.isEmpty(cookieDomain)) {
                return
            }

            CookieSyncManager.createInstance(context)
            val instance = CookieManager.getInstance()
            // Caller extras are added after the built map, so a key present in both takes the
            // caller's value.
            val cookies: MutableMap<String, String?> = buildVvcParams(context)
            if (null != params) {
                cookies.putAll(params)
            }

            val iterator: MutableIterator<MutableMap.MutableEntry<String, String?>> =
                cookies.entries.iterator()
            while (iterator.hasNext()) {
                val entry: MutableMap.MutableEntry<String, String?> = iterator.next()
                // One cookie per entry as "key=value"; a null value is concatenated as the text
                // "null".
                instance.setCookie(
                    cookieDomain,
                    entry.key + "=" + entry.value
                )
            }

            // Flushes the cookies written above so a WebView loaded next sees them.
            CookieSyncManager.getInstance().sync()
        }
    }
    /**
     * 判断位图指定区域是否偏亮
     */
    fun isBrightRegion(
        screenBitmap: Bitmap?,
        locX: Int,
        locY: Int,
        width: Int,
        height: Int,
        tolerance: Int,
        stepLength: Int
    ): Boolean {
        if (screenBitmap == null) {
            return false
        }
        var lightCount = 0
        var count = 0
        try {
            val screenW = screenBitmap.width
            val screenH = screenBitmap.height
            // Samples every stepLength-th pixel in each direction from (locX, locY), clipped at
            // the bitmap's right and bottom edges; a coordinate outside the bitmap throws and the
            // method returns false.
            var x = locX
            while (x < locX + width && x < screenW) {
                var y = locY
                while (y < locY + height && y < screenH) {
                    val rgb = screenBitmap.getPixel(x, y)
                    val r = (rgb and 0xff0000) shr 16
                    val g = (rgb and 0xff00) shr 8
                    val b = rgb and 0xff

                    // Weights sum to 1.0, so white scores 255 and black 0; alpha is masked out and
                    // ignored.
                    val luminance = 0.3 * r + 0.59 * g + 0.11 * b
                    if (luminance.toInt() > tolerance) {
                        lightCount++
                    }
                    count++


                    y += stepLength
                }
                x += stepLength
            }
        } catch (e: Throwable) {
            VLog.e("ColorUtils", "isLight")
            return false
        }

        // Needs a strict majority: with 10 samples, 6 must be bright; a region with no samples
        // gives 0 > 0, so false.
        return lightCount > count * 0.5
    }
}
