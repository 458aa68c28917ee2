/*
 * Holds process-wide display state for the smart window: the default display's rotation and cutout
 * safe insets, a fixed pad scale factor, and a set of isolate-mode listeners. Rotation and cutout
 * are read when the object is first touched. After that, a display listener refreshes them in the
 * main process only, and restoreState can overwrite them from a Bundle. letAppForeground chains
 * createVirtualDisplay and launchAppToVirtualDisplay. It opens an activity on a display with no
 * surface and keeps that display until the process lifecycle resumes. bindWindowToPackage writes
 * hidden LayoutParams fields by reflection.
 */
package com.vivo.game.smartwindow

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Display
import android.view.DisplayCutout
import android.view.Surface
import android.view.WindowManager

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.whenResumed

import com.vivo.minigamecenter.core.base.BaseApplication as AppContextProvider
import app.util5.ScreenUtils
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.core.util.HandlerUtils

import java.util.concurrent.CopyOnWriteArraySet

import android.app.Application

import org.joor.Reflect as ReflectHelper

import com.vivo.ic.VLog

object SmartWinUtils {
    private const val TAG = "vgameSmartWin"

    private val displayManager = AppContextProvider.getContext()
        .getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    val windowManager = AppContextProvider.getContext()
        .getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Falls back to the window manager's default display when DisplayManager returns null for the
     * default id.
     */
    val display: Display =
        displayManager.getDisplay(Display.DEFAULT_DISPLAY) ?: windowManager.defaultDisplay
    /**
     * Written only by updateRotationAndCutout and restoreState, so outside code cannot desync it
     * from cutout.
     */
    var rotation: Int = 0
        private set
    /**
     * Holds safe inset amounts per side, not a bounding box; null when there is no cutout or on
     * releases before P.
     */
    var cutout: Rect? = null
        private set
    /**
     * A copy-on-write set ignores duplicate registrations. Iteration walks a snapshot, so a
     * listener may unregister itself while being notified.
     */
    private val isolateModeListeners = CopyOnWriteArraySet<IsolateModeListener>()

    // On pads, scale relative to a 1080px wide layout
    val scale: Float = if (DeviceUtils.isPad()) {
        // Computed once at object init and never recomputed. A pad 2160 px wide gives 2160 / 1080
        // = 2.0, and one 1620 px wide gives 1.5.
        val padWidth = ScreenUtils.getScreenWidth()
        val padScale = padWidth / 1080f
        VLog.i(TAG, "pad width=$padWidth, scale=$padScale")
        padScale
    } else {
        1.0f
    }

    init {
        // Runs before the listener is registered, so rotation and cutout hold real values from
        // first access.
        updateRotationAndCutout()
        // Only the process whose name equals the package name listens for display changes; other
        // processes keep their init values unless restoreState supplies new ones.
        if (Application.getProcessName() == AppContextProvider.getContext().packageName) {
            displayManager.registerDisplayListener(object : DisplayManager.DisplayListener {
                override fun onDisplayAdded(displayId: Int) {
                }

                override fun onDisplayRemoved(displayId: Int) {
                }

                override fun onDisplayChanged(displayId: Int) {
                    // Changes to other displays, such as a virtual display from
                    // createVirtualDisplay, are ignored; callbacks arrive on the main handler.
                    if (displayId == Display.DEFAULT_DISPLAY) {
                        updateRotationAndCutout()
                        VLog.d(TAG, "onDisplayChanged, currentRotation=$rotation")
                    }
                }
            }, HandlerUtils.getMainHandler())
        }
    }

    fun bindWindowToPackage(params: WindowManager.LayoutParams, pkgName: String?) {
        // No-op below R and on pads. A null or blank name clears both fields, and any other name
        // binds to it. Reflection failures are logged and swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !DeviceUtils.isPad()) {
            try {
                if (pkgName.isNullOrBlank()) {
                    ReflectHelper.on(params).set("bindToApp", false).set("bindPackageName", null)
                } else {
                    ReflectHelper.on(params).set("bindToApp", true).set("bindPackageName", pkgName)
                }
                VLog.i(TAG, "bindToApp, pkgName=$pkgName")
            } catch (e: Exception) {
                VLog.e(TAG, "failed to bind to pkg=$pkgName")
            }
        }
    }

    @SuppressLint("WrongConstant")
    fun createVirtualDisplay(): VirtualDisplay? {
        try {
            // Takes the real (full, including system bars) size and density of the default
            // display. A null Surface means nothing is drawn. Any failure returns null.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) 1032 else 8
            val metrics = DisplayMetrics()
            display.getRealMetrics(metrics)
            return displayManager.createVirtualDisplay(
                "vgameSmartWin",
                metrics.widthPixels,
                metrics.heightPixels,
                metrics.densityDpi,
                null,
                flags
            )
        } catch (th: Throwable) {
            VLog.e(TAG, "createVirtualDisplay failed!", th)
            return null
        }
    }

    fun getDisplayCutout(display: Display): DisplayCutout? {
        var cutout: DisplayCutout? = null
        try {
            // Reads the hidden display info by reflection for P, where Display.getCutout is not
            // available. It returns null if the field is null or anything throws.
            val displayInfo = ReflectHelper.on(display).field("mDisplayInfo").get<Any>() ?: return null
            cutout = ReflectHelper.on(displayInfo).field("displayCutout").get() as DisplayCutout?
        } catch (th: Throwable) {
            VLog.e(TAG, "getCutoutForP failed!", th)
        }
        return cutout
    }

    /**
     * ROTATION_90 and ROTATION_270 both count as landscape.
     */
    val isPortrait: Boolean
        get() = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180

    suspend fun letAppForeground() {
        // The launch below needs setLaunchDisplayId, which exists from O. The function also does
        // nothing when display creation fails.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val virtualDisplay = createVirtualDisplay() ?: return
        // After a successful launch, the display is released once the process resumes or the wait
        // ends. After a failed launch the display is released at once.
        if (launchAppToVirtualDisplay(virtualDisplay)) {
            try {
                // Suspends until the process lifecycle is at least RESUMED. The finally also
                // releases the display if the coroutine is cancelled while waiting.
                ProcessLifecycleOwner.get().whenResumed {
                }
            } finally {
                virtualDisplay.release()
            }
        } else {
            virtualDisplay.release()
        }
    }

    /**
     * Returns true when startActivity did not throw, not when the activity actually appeared.
     * NEW_TASK is required because the start comes from the application context.
     */
    fun launchAppToVirtualDisplay(display: VirtualDisplay): Boolean {
        val displayId = display.display.displayId
        var success: Boolean
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse("gamecenter://game.example/authentic_jump"))
            intent.setPackage("com.vivo.game")
            val options = ActivityOptions.makeBasic()
            options.setLaunchDisplayId(displayId)
            val activityOptions = options.toBundle()
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContextProvider.getContext().startActivity(intent, activityOptions)
            VLog.i(TAG, "letAppForeground launchAppToVirtualDisplay success, displayId=$displayId")
            success = true
        } catch (th: Throwable) {
            VLog.e(TAG, "letAppForeground launchAppToVirtualDisplay failed, displayId=$displayId", th)
            success = false
        }
        return success
    }

    fun updateRotationAndCutout() {
        rotation = display.rotation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val displayCutout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                display.cutout
            else
                getDisplayCutout(display)
            // A top notch with safeInsetTop 80 and no other insets yields Rect(0, 80, 0, 0).
            cutout = if (displayCutout != null) Rect(
                displayCutout.safeInsetLeft,
                displayCutout.safeInsetTop,
                displayCutout.safeInsetRight,
                displayCutout.safeInsetBottom
            ) else null
        } else {
            cutout = null
        }
    }

    fun restoreState(bundle: Bundle?): Boolean {
        if (bundle == null) return false

        // -1 marks a missing rotation. In that case nothing changes and false is returned. A
        // present rotation is applied together with the cutout, even a null cutout.
        val rotation = bundle.getInt("screenRotation", -1)
        val cutout = bundle.getParcelable<Rect>("screenCutout")
        if (rotation != -1) {
            SmartWinUtils.rotation = rotation
            SmartWinUtils.cutout = cutout
            VLog.i(TAG, "get rotation from union success->rotation=$rotation, cutout=$cutout")
            return true
        }
        return false
    }

    fun notifyIsolateModeChanged(isInIsolateMode: Boolean) {
        // Listeners run synchronously on the caller's thread in set order.
        for (listener in isolateModeListeners) {
            listener.onIsolateModeChanged(isInIsolateMode)
        }
    }

    fun registerIsolateModeListener(listener: IsolateModeListener?) {
        // Null is ignored; adding the same listener twice keeps one entry.
        if (listener == null) return
        isolateModeListeners.add(listener)
    }

    fun unregisterIsolateModeListener(listener: IsolateModeListener?) {
        if (listener == null) return
        isolateModeListeners.remove(listener)
    }

    /**
     * Declared as a fun interface so callers can pass lambdas.
     */
    fun interface IsolateModeListener {
        fun onIsolateModeChanged(isIsolate: Boolean)
    }

    fun interface ValueProvider {
        fun getValue(): Int
    }
}
