/*
 * Shows a full-screen network-error state whose refresh button runs a reload callback supplied by
 * the caller. Every constructor calls setupView, which reads the optional night-mode attribute and
 * prepares a VBlankView.Builder. The builder is applied only in showBlank, just before the base
 * class shows the view. The view passes itself as the button listener, so refresh clicks reach
 * onClick, which drops rapid repeat clicks and then invokes the stored callback; until
 * setReloadAction or create sets that callback, a click does nothing.
 */
package com.vivo.minigamecenter.widgets.state

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import app.resources.R.color as ColorRes
import app.resources.DrawableIds
import app.resources.R.styleable as MiniWidgetsStyleables
import app.resources.R.string as StringRes
import app.ui2.DoubleClickChecker
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.blank.VBlankView
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.core.util.NetWorkPanelUtil
import responsive.grid.ResponsiveHelper

class ErrorView : VBlankView, View.OnClickListener {
    /**
     * Null until setReloadAction runs, and onClick skips the call while it is null.
     */
    private var reloadAction: (() -> Unit)? = null

    companion object {
        fun create(context: Context, reloadAction: () -> Unit): ErrorView {
            return ErrorView(context).apply {
                setReloadAction(reloadAction)
                visibility = View.VISIBLE
            }
        }
    }

    private var blankConfig: VBlankView.Builder? = null
    private var adapterNightMode = true
    /**
     * Private, so code outside the class builds instances through create, which also sets the
     * reload callback.
     */
    private constructor(context: Context) : super(context) {
        setupView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        setupView(attrs)
    }

    override fun showBlank() {
        // Applies the prepared configuration to this view before the base class shows it; if
        // setupView never ran, the base class shows whatever state it already has.
        blankConfig?.build()
        super.showBlank()
    }

    fun setupView(attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs,
                MiniWidgetsStyleables.ErrorView,
                0,
                0
            )
            // Defaults to true when the attribute is absent, so the stated text colors are
            // overridden only when a layout sets the attribute to false.
            adapterNightMode = a.getBoolean(MiniWidgetsStyleables.ErrorView_isAdapterNightMode, true)
            a.recycle()
        }
        // The configuration uses the error icon, retry texts, full-screen and centered layout, and
        // no animation. The button orientation value depends on whether the device is a flip
        // model.
        blankConfig = VBlankView.Builder(this).setFullScreen().setAnimationEnabled(false).setIcon(DrawableIds.mini_widgets_network_error)
            .setBlankText(resources.getString(StringRes.mini_widgets_game_retry_content))
            .setAssistText(resources.getString(StringRes.mini_widgets_game_retry_sub_content))
            .setButtonOrientation(if (DeviceUtils.isFlip) 0 else 1).setCentered(true).setButtonTextColor(
                ColorUtils.getColorFromResource(
                    ColorRes.mini_widgets_secondary_color
                )
            )
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            blankConfig?.setOperateButton(
                resources.getString(StringRes.mini_widgets_refresh),
                resources.getString(StringRes.mini_widgets_network),
                this
            ) {
                NetWorkPanelUtil.openNetworkSettings(context)
            }
        } else {
            blankConfig?.setOperateButton(resources.getString(StringRes.mini_widgets_refresh), "", this) {
            }
        }
        // With night adaptation off, the blank and assist texts get fixed colors instead of the
        // builder's default colors.
        if (!adapterNightMode) {
            blankConfig?.setBlankTextColor(Color.parseColor("#4d000000"))?.setAssistTextColor(Color.parseColor("#40000000"))
        }
    }

    fun setReloadAction(reloadAction: () -> Unit) {
        this.reloadAction = reloadAction
    }

    override fun getResponsiveContext(): Context {
        return ResponsiveHelper.getHostContext(this)
    }

    override fun onClick(v: View?) {
        // Rapid repeat taps are dropped so the reload callback does not run twice for one intended
        // tap.
        if (DoubleClickChecker.isDoubleClick()) return
        reloadAction?.invoke()
    }

    override fun setActivity(activity: Activity?) {
        ResponsiveHelper.bindActivity(this, activity)
    }

}
