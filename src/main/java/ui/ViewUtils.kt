package ui

import android.app.Activity
import android.content.Context
import android.view.View
import app.util4.setNightMode as setViewNightMode
import com.torviria.core.utils.VDeviceUtils
import com.torviria.core.utils.VNightModeUtils
import com.torviria.core.utils.VThemeIconUtils
import com.vivo.minigamecenter.core.util.setClickAnim

/**
 * The screens' shared view helpers. Their styling calls take (view, 0) under several names; each is
 * the vendor's per-view night-mode switch (0: the view keeps its own colours in night mode).
 */
object ViewUtils {
    @JvmStatic fun setVisibility(view: View?, visibility: Int) { view?.visibility = visibility }
    @JvmStatic fun setViewVisibility(view: View?, visibility: Int) = setVisibility(view, visibility)
    @JvmStatic fun setVisibilityCompat(view: View?, visibility: Int) = setVisibility(view, visibility)

    @JvmStatic fun isNightMode(context: Context?): Boolean = VNightModeUtils.isNightMode(context)
    @JvmStatic fun isDarkMode(context: Context?): Boolean = isNightMode(context)

    /** The pad layout: the device is a pad. */
    @JvmStatic fun isPadLayout(context: Context?): Boolean = VDeviceUtils.isPad()

    /** A context that is gone or an activity that is finishing or destroyed. */
    @JvmStatic fun isContextDestroyed(context: Context?): Boolean =
        context == null || (context is Activity && (context.isFinishing || context.isDestroyed))

    /** Gives the vendor widgets the app's theme colour, as the application does at its start. */
    @JvmStatic fun initTheme(context: Context) =
        VThemeIconUtils.setThemeMainColor(context.getColor(com.vivo.minigamecenter.R.color.mini_widgets_primary_color))

    @JvmStatic fun applyClickEffect(view: View?) = setClickAnim(view)
    @JvmStatic fun applyDefaultStyle(view: View, mode: Int) = setNightMode(view, mode)

    @JvmStatic fun setNightMode(view: View, mode: Int) = view.setViewNightMode(mode)
    @JvmStatic fun setViewMode(view: View, mode: Int) = setNightMode(view, mode)
    @JvmStatic fun setMode(view: View, mode: Int) = setNightMode(view, mode)
    @JvmStatic fun applyMode(view: View, mode: Int) = setNightMode(view, mode)
    @JvmStatic fun applyDefaultMode(view: View) = setNightMode(view, 0)
    @JvmStatic fun applyStyle(view: View, mode: Int = 0) = setNightMode(view, mode)
    @JvmStatic fun setViewStyle(view: View, mode: Int) = setNightMode(view, mode)
    @JvmStatic fun setTouchBoundary(view: View, mode: Int) = setNightMode(view, mode)
    @JvmStatic fun applyTextStyle(view: View, mode: Int) = setNightMode(view, mode)
}

/** The night-mode switch at 0 on a view of the app's own widgets. */
fun View.applyNightMode() = setViewNightMode(0)
