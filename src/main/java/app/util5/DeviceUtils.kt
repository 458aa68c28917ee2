/*
 * Answers device-form and window-layout questions and hands out cached device identifiers for the
 * rest of the app. Form checks compare the device type string from DeviceTypeUtils with "tablet",
 * "phone", "flip" or "foldable". They combine that with orientation, configuration width in dp,
 * aspect ratio and WindowModeUtils window modes. Identifier getters return an empty string until
 * TouristModeManager reports agreement; after that, imei and ufsid are each read once on older SDK
 * levels, while oaid, vaid and aaid are filled together by initDeviceInfo. All identifier state
 * lives in this singleton and is shared across threads through volatile flags and double-checked
 * locking on one lock.
 */
package app.util5

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import app.permission.PermissionManager
import com.torviria.core.utils.VDeviceUtils
import com.vivo.ic.SystemUtils
import com.vivo.ic.VLog
import com.vivo.identifier.IdentifierManager
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.util.DeviceTypeUtils
import com.vivo.minigamecenter.core.util.WindowModeUtils
import responsive.grid.ResponsiveStateUtils

object DeviceUtils {
    private const val TAG: String = "DeviceUtils"
    /**
     * Half-width of the accepted band around a target ratio, so 0.75 matches any width/height from
     * 0.73 to 0.77 inclusive.
     */
    private const val ASPECT_RATIO_TOLERANCE: Float = 0.02f
    private const val RATIO_3_BY_2: Float = 1.5f
    private const val RATIO_3_BY_4: Float = 0.75f
    private const val RATIO_9_BY_16: Float = 0.5625f
    /**
     * Configuration widths in dp that make isNonExcludedFoldWidth return false on a foldable; the
     * property is a public var, so callers can replace the whole list at runtime.
     */
    var excludedScreenWidthDp: List<Int> = mutableListOf<Int>(
        391,
        392,
        300,
        327,
        328,
        360,
        361,
        384,
        385,
        411,
        412
    )
    /**
     * Cached identifier values stay empty until their loader stores a result; the Inited flags are
     * volatile so the unlocked fast path sees writes made inside the lock.
     */
    private var imeiValue: String = ""
    @Volatile
    private var imeiInited: Boolean = false
    private var ufsidValue: String = ""
    @Volatile
    private var ufsidInited: Boolean = false
    private var oaidValue: String = ""
    private var vaidValue: String = ""
    private var aaidValue: String = ""
    @Volatile
    private var deviceInfoInited: Boolean = false
    /**
     * Zero-length array used only as a monitor; imei, ufsid and initDeviceInfo all synchronize on
     * it, so their loads never run at the same time.
     */
    private val lock: ByteArray = ByteArray(0)

    val isTablet: Boolean
        get() = "tablet".equals(DeviceTypeUtils.getDeviceType(), ignoreCase = true)

    /**
     * True only on a tablet whose current width fits a limit that depends on orientation: at most
     * 640dp in portrait, at most 1024dp otherwise, read from the application context rather than
     * the given one. For example, 600dp in portrait gives true and 1280dp in landscape gives
     * false. If resources or configuration are missing, a tablet still counts as a tablet screen.
     */
    fun isTabletScreen(context: Context?): Boolean {
        if (DeviceUtils.isTablet) {
            if (DeviceUtils.isPortrait(context)) {
                val resources: Resources? =
                    BaseApplication.Companion.getAppContext().getResources()
                if (resources != null) {
                    val configuration = resources.configuration
                    if (configuration != null) {
                        return configuration.screenWidthDp <= 640
                    }
                }
                return true
            } else {
                val resources: Resources? = BaseApplication.Companion.getAppContext().getResources()
                if (resources != null) {
                    val configuration = resources.configuration
                    if (configuration != null) {
                        return configuration.screenWidthDp <= 1024
                    }
                }
                return true
            }
        } else {
            return false
        }
    }

    /**
     * Either a tablet within its width limit or a foldable whose current width is not in the
     * excluded list.
     */
    fun isLargeScreen(context: Context?): Boolean = isTabletScreen(context) || isNonExcludedFoldWidth(context)

    fun isTabletNotSplit(activity: Activity?): Boolean {
        return DeviceUtils.isTabletScreen(activity) && !WindowModeUtils.isMultiWindowMode(activity)
    }

    fun isTabletSplit(activity: Activity?): Boolean {
        return DeviceUtils.isTablet && WindowModeUtils.isFreeformMode(activity)
    }

    /**
     * Uses VDeviceUtils.isPad rather than the device type string, and also needs split-screen
     * mode.
     */
    fun isPadMode(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val isPad: Boolean = VDeviceUtils.isPad()
        return isPad && WindowModeUtils.isSplitScreenMode(context)
    }

    fun isTabletFullscreen(activity: Activity?): Boolean {
        return DeviceUtils.isTablet && !WindowModeUtils.isMultiWindowMode(activity)
    }

    /**
     * Resolves the context to an Activity first; a null context, or one with no Activity, passes
     * null on to isTabletFullscreen.
     */
    fun isTabletFullscreenByContext(context: Context?): Boolean {
        var activity: Activity? = null
        if (context != null) {
            activity = ActivityUtils2.findActivity(context)
        }
        return DeviceUtils.isTabletFullscreen(activity)
    }

    val isPhone: Boolean
        get() = "phone".equals(DeviceTypeUtils.getDeviceType(), ignoreCase = true)

    /**
     * Phones and flip devices both count as small screens.
     */
    val isSmallScreenDevice: Boolean
        get() = DeviceUtils.isPhone || DeviceUtils.isFlip

    /**
     * Below API 30 the display comes from the window manager's default display, on newer levels
     * from the context's own display; the result is true only when a display exists and the
     * configuration orientation is portrait.
     */
    fun isPortrait(context: Context?): Boolean {
        val display: Display?
        if (Build.VERSION.SDK_INT < 30) {
            val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            val defaultDisplay = wm!!.defaultDisplay
            display = defaultDisplay
        } else {
            display = context?.display
        }
        return display != null &&
            context?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    fun isRatio9By16(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return DeviceUtils.isAspectRatioMatch(
            context,
            RATIO_9_BY_16,
            ASPECT_RATIO_TOLERANCE
        )
    }

    /**
     * Divides configuration width by height in dp and accepts the result if it lies within
     * tolerance of the target on either side, bounds included. For example, 360 by 640 gives
     * 0.5625, which matches the 9:16 target, while 400 by 640 gives 0.625, outside 0.5425 to
     * 0.5825. Missing or non-positive sizes give false.
     */
    fun isAspectRatioMatch(context: Context, targetRatio: Float, tolerance: Float): Boolean {
        val size: Pair<Int, Int>? = DeviceUtils.getScreenSizeDp(context)
        if (size == null) {
            return false
        }
        val currentRatio = size.first.toFloat() / size.second.toFloat()
        return currentRatio <= targetRatio + tolerance && currentRatio >= targetRatio - tolerance
    }

    /**
     * Empty before agreement; otherwise triggers the shared one-time load and returns the cached
     * aaid, which is also empty if that load failed.
     */
    val aaid: String
        get() {
            if (!TouristModeManager.isAgreedCached()) {
                return ""
            }
            DeviceUtils.initDeviceInfo()
            return aaidValue
        }

    fun normalizeImei(imei: String): String {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return if ("" == imei) "" else imei
        }
        return imei
    }

    /**
     * Reads the global setting, returning -1 when it is absent or when reading throws.
     */
    fun getMultiWindowDockSide(context: Context?): Int {
        var side: Int = -1
        try {
            side = Settings.Global.getInt(
                context?.getContentResolver(),
                "multiwindow_dock_side",
                -1
            )
        } catch (e: Exception) {
        }
        return side
    }

    /**
     * On SDK levels above P this always returns an empty string. Otherwise it loads once with
     * double-checked locking. The flag is set only after a read made with READ_PHONE_STATE
     * granted, so a call without the permission returns empty and a later call tries again.
     */
    val imei: String
        get() {
            if (!TouristModeManager.isAgreedCached()) {
                return ""
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                return ""
            }
            if (imeiInited) {
                return imeiValue
            }
            synchronized(lock) {
                if (imeiInited) {
                    return imeiValue
                }
                try {
                    imeiValue = ""
                    if (PermissionManager.isPermissionGranted(
                            BaseApplication.Companion.getAppContext()!!,
                            Manifest.permission.READ_PHONE_STATE
                        )
                    ) {
                        imeiValue = SystemUtils.getImei(BaseApplication.Companion.getAppContext()!!)
                        imeiInited = true
                    }
                    imeiValue = DeviceUtils.normalizeImei(imeiValue)
                } catch (e: Exception) {
                    // The exception is logged and swallowed; if it came before the flag was set,
                    // the next call retries.
                    VLog.e(DeviceUtils.TAG, "get imei failed", e)
                }
            }
            return imeiValue
        }

    val oaid: String
        get() {
            if (!TouristModeManager.isAgreedCached()) {
                return ""
            }
            DeviceUtils.initDeviceInfo()
            return oaidValue
        }

    /**
     * Picks exactly one of the five factories and invokes only that one. Freeform windows are
     * sorted by aspect ratio: about 3:2 gives lStyle, about 3:4 gives mStyle and anything else
     * sStyle. Outside freeform, portrait takes precedence, then split-screen uses the responsive
     * screen size, and plain landscape gets landStyle.
     */
    fun <T> selectByScreenStyle(
        context: Context?,
        portraitStyle: () -> T,
        landStyle: () -> T,
        lStyle: () -> T,
        mStyle: () -> T,
        sStyle: () -> T
    ): T {
        val resStyle: T
        var activity: Activity? = null
        if (context != null) {
            activity = ActivityUtils2.findActivity(context)
        }
        if (WindowModeUtils.isFreeformMode(activity)) {
            if (DeviceUtils.isRatio3By2(context)) {
                resStyle = lStyle.invoke()
            } else if (DeviceUtils.isRatio3By4(context)) {
                resStyle = mStyle.invoke()
            } else {
                resStyle = sStyle.invoke()
            }
        } else if (DeviceUtils.isPortrait(context)) {
            resStyle = portraitStyle.invoke()
        } else if (WindowModeUtils.isSplitScreenMode(context)) {
            val widthRange = ResponsiveStateUtils.getWidthRange(context)
            val screen: Int = ResponsiveStateUtils.getScreenSize(widthRange, activity)
            // Screen size 32 maps to mStyle and 128 to sStyle; every other value also falls back
            // to mStyle.
            when (screen) {
                32 -> resStyle = mStyle.invoke()
                128 -> resStyle = sStyle.invoke()
                else -> resStyle = mStyle.invoke()
            }
        } else {
            resStyle = landStyle.invoke()
        }
        return resStyle
    }

    /**
     * Uses getRealMetrics of the default display, so the height covers the full physical display,
     * unlike screenHeightPx, which reads the app resources' display metrics.
     */
    val realScreenHeight: Int
        get() {
            val dm: DisplayMetrics = DisplayMetrics()
            val windowManager: WindowManager? =
                BaseApplication.Companion.getAppContext()?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            windowManager!!.getDefaultDisplay().getRealMetrics(dm)
            return dm.heightPixels
        }

    val realScreenWidth: Int
        get() {
            val dm: DisplayMetrics = DisplayMetrics()
            val windowManager: WindowManager? =
                BaseApplication.Companion.getAppContext()?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            windowManager!!.getDefaultDisplay().getRealMetrics(dm)
            return dm.widthPixels
        }

    /**
     * Returns null when either dimension is not positive, so ratio callers never divide by a zero
     * height.
     */
    fun getScreenSizeDp(context: Context): Pair<Int, Int>? {
        val configuration: Configuration = context.getResources().getConfiguration()
        if (configuration.screenWidthDp <= 0 || configuration.screenHeightDp <= 0) {
            return null
        }
        return Pair<Int, Int>(configuration.screenWidthDp, configuration.screenHeightDp)
    }

    /**
     * Reads the app resources' display metrics, which can be smaller than realScreenHeight when
     * system decorations are excluded.
     */
    val screenHeightPx: Int
        get() = DisplayHelper.getAppResources().displayMetrics.heightPixels

    val screenWidthPx: Int
        get() = DisplayHelper.getAppResources().displayMetrics.widthPixels

    /**
     * Same agreement gate, SDK cut-off and double-checked locking as imei, but with no
     * normalisation step; without the permission it stays uninitialised, returns the empty value
     * and retries on the next call.
     */
    val ufsid: String
        get() {
            if (!TouristModeManager.isAgreedCached()) {
                return ""
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                return ""
            }
            if (ufsidInited) {
                return ufsidValue
            }
            synchronized(lock) {
                if (ufsidInited) {
                    return ufsidValue
                }
                try {
                    if (PermissionManager.isPermissionGranted(
                            BaseApplication.Companion.getAppContext()!!,
                            Manifest.permission.READ_PHONE_STATE
                        )
                    ) {
                        ufsidValue = SystemUtils.getUfsid()
                        ufsidInited = true
                    }
                } catch (e: Exception) {
                    VLog.e(DeviceUtils.TAG, "get ufsid failed", e)
                }
            }
            return ufsidValue
        }

    val vaid: String
        get() {
            if (!TouristModeManager.isAgreedCached()) {
                return ""
            }
            DeviceUtils.initDeviceInfo()
            return vaidValue
        }

    /**
     * Loads oaid, vaid and aaid together once, under the same lock as imei and ufsid. Null or
     * empty results become empty strings. The done flag is set only after all three reads
     * complete, so an exception leaves it false and the next getter call retries the whole load.
     */
    fun initDeviceInfo() {
        if (deviceInfoInited) {
            return
        }
        synchronized(lock) {
            if (deviceInfoInited) {
                return
            }
            try {
                if (!IdentifierManager.isSupported(BaseApplication.Companion.getAppContext())) {
                    oaidValue = ""
                }
                val oaidTmp: String? = IdentifierManager.getOAID(BaseApplication.Companion.getAppContext())
                oaidValue = (if (TextUtils.isEmpty(oaidTmp)) "" else oaidTmp!!)
                if (!IdentifierManager.isSupported(BaseApplication.Companion.getAppContext())) {
                    vaidValue = ""
                }
                val vaidTmp: String? = IdentifierManager.getVAID(BaseApplication.Companion.getAppContext())
                vaidValue = (if (TextUtils.isEmpty(vaidTmp)) "" else vaidTmp!!)
                if (!IdentifierManager.isSupported(BaseApplication.Companion.getAppContext())) {
                    aaidValue = ""
                }
                val aaidTmp: String? = IdentifierManager.getAAID(BaseApplication.Companion.getAppContext())
                aaidValue = (if (TextUtils.isEmpty(aaidTmp)) "" else aaidTmp!!)
                deviceInfoInited = true
            } catch (e: Exception) {
                VLog.e(DeviceUtils.TAG, "init Device info failed", e)
            }
        }
    }

    /**
     * On a foldable, returns false if either the application context's or the given context's
     * current width in dp matches an excluded value, else true; non-foldables always give false. A
     * null context skips only its own comparison.
     */
    fun isNonExcludedFoldWidth(context: Context?): Boolean {
        if (DeviceUtils.isFoldable()) {
            for (width in DeviceUtils.excludedScreenWidthDp) {
                if (BaseApplication.Companion.getAppContext().resources?.configuration?.screenWidthDp == width) {
                    return false
                }
                if (context?.resources?.configuration?.screenWidthDp == width) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Uses the real pixel size and divides the long side by the short side, so orientation does
     * not matter. For example, 2520 by 1080 gives about 2.33 and counts as wide, while 2160 by
     * 1916 gives about 1.13 and does not.
     */
    val isWideFoldAspect: Boolean
        get() {
            val isFoldable: Boolean = DeviceUtils.isFoldable()
            if (!isFoldable) {
                return false
            }
            val h: Float = DeviceUtils.realScreenHeight.toFloat()
            val w: Float = DeviceUtils.realScreenWidth.toFloat()
            val ratio = if (h > w) (h / w) else (w / h)
            return ratio >= 1.8f
        }

    val isFlip: Boolean
        get() = "flip".equals(DeviceTypeUtils.getDeviceType(), ignoreCase = true)

    /**
     * The width check uses the application context, not the activity; only the freeform test looks
     * at the activity.
     */
    fun isFoldableSplit(activity: Activity?): Boolean {
        return DeviceUtils.isNonExcludedFoldWidth(BaseApplication.Companion.getAppContext()) &&
            WindowModeUtils.isFreeformMode(activity)
    }

    fun isFoldableFullscreen(activity: Activity?): Boolean {
        return DeviceUtils.isNonExcludedFoldWidth(BaseApplication.Companion.getAppContext()) &&
            !WindowModeUtils.isMultiWindowMode(activity)
    }

    fun isFoldableFullscreenByContext(context: Context): Boolean {
        return DeviceUtils.isFoldableFullscreen(ActivityUtils2.findActivity(context))
    }

    /**
     * Requires a fold device according to VDeviceUtils.isFold, split-screen mode and a dock side
     * of 1 or 3; isFlipMode applies the same window checks without the device test.
     */
    fun isFoldedMode(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val side: Int = DeviceUtils.getMultiWindowDockSide(context)
        // Dock side values 1 and 3 of the "multiwindow_dock_side" setting
        return VDeviceUtils.isFold() && WindowModeUtils.isSplitScreenMode(context) && (side == 1 || side == 3)
    }

    fun isFoldable(): Boolean {
        return "foldable".equals(DeviceTypeUtils.getDeviceType(), ignoreCase = true)
    }

    fun isFlipMode(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val side: Int = DeviceUtils.getMultiWindowDockSide(context)
        return WindowModeUtils.isSplitScreenMode(context) && (side == 1 || side == 3)
    }

    /**
     * Matches widths from 1.48 to 1.52 times the height; selectByScreenStyle uses it to choose
     * lStyle for freeform windows.
     */
    fun isRatio3By2(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return DeviceUtils.isAspectRatioMatch(
            context,
            RATIO_3_BY_2,
            ASPECT_RATIO_TOLERANCE
        )
    }

    /**
     * Matches widths from 0.73 to 0.77 times the height, which selectByScreenStyle maps to mStyle
     * for freeform windows.
     */
    fun isRatio3By4(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return DeviceUtils.isAspectRatioMatch(
            context,
            RATIO_3_BY_4,
            ASPECT_RATIO_TOLERANCE
        )
    }
}
