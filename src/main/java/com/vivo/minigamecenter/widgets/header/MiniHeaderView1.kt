/*
 * Builds a page header from three child views (a status-bar spacer, a toolbar and a background
 * view) laid out from a fixed layout resource. Both constructors inflate that layout into this
 * view. When the view comes from XML, onFinishInflate runs after those children exist. At that
 * point init sizes the spacer to the status bar, configures the toolbar and looks up the
 * background. The public setters forward to the toolbar or the background view and do nothing when
 * that child was not found. perform() routes an external action to either the left button or the
 * navigation button, depending on the toolbar's edit mode.
 */
package com.vivo.minigamecenter.widgets.header

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.torviria.core.utils.VStatusBarUtils
import com.torviria.widget.toolbar.VToolbar
import com.vivo.game.util.ColorUtils
import app.resources.R.id as IdRes
import app.resources.R.layout as LayoutRes
import toolbar.Action

/**
 * 通用顶部Header
 */
class MiniHeaderView1 : ConstraintLayout, Action {
    private var toolbar: VToolbar? = null
    private var statusBarView: View? = null
    private var bgView: View? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, LayoutRes.mini_widgets_header_view_1, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        inflate(context, LayoutRes.mini_widgets_header_view_1, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The children are looked up here rather than in the constructors, so the lookups only run
        // once inflation has finished.
        init()
    }

    private fun init() {
        adaptStatusBarHeight()
        initToolbar()
        bgView = findViewById(IdRes.bg_view)
    }

    /**
     * 适配状态栏高度
     */
    private fun adaptStatusBarHeight() {
        statusBarView = findViewById(IdRes.status_bar)
        statusBarView?.let { vw ->
            vw.layoutParams?.let { lp ->
                val statusBarHeight = VStatusBarUtils.getStatusBarHeight(context)
                // This resizes only the height, so the spacer takes exactly the device's status
                // bar height and the toolbar sits below it.
                lp.height = statusBarHeight
            }
            // 重新设置LayoutParams使高度生效
            vw.layoutParams = vw.layoutParams
        }
    }

    /**
     * 初始化Toolbar
     */
    fun initToolbar() {
        toolbar = findViewById(IdRes.toolbar)
        toolbar?.let { tb ->
            tb.setViewBlurEnabled(false)
            tb.setNavigationStyle(1, true)
            tb.setVToolBarHeightType(60)
        }
    }

    /**
     * 设置标题文字
     */
    fun setTitle(titleRes: Int) {
        setTitle(resources.getString(titleRes))
    }

    /**
     * 设置标题文字
     */
    fun setTitle(text: CharSequence?) {
        // A null or empty text is normalised to "", so the toolbar's title is never set to null.
        toolbar?.title = text.takeUnless { it.isNullOrEmpty() } ?: ""
    }

    /**
     * 设置标题颜色
     */
    fun setTitleTextColor(color: Int) {
        toolbar?.setTitleTextColor(color)
    }

    /**
     * 设置标题分隔线可见性
     */
    fun setTitleDividerVisible(visible: Boolean) {
        toolbar?.setTitleDividerVisibility(visible)
    }

    /**
     * 设置标题分隔线透明度
     */
    fun setTitleDividerAlpha(alpha: Float) {
        // The divider takes an integer alpha, so the 0..1 input is scaled and truncated; for
        // example 0.5 gives 127.5, which becomes 127.
        toolbar?.setTitleDividerAlpha((alpha * 255).toInt())
    }

    /**
     * 设置背景可见性
     */
    fun setBackgroundVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden background also gives up its layout space.
        bgView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置背景透明度
     */
    fun setBackgroundAlpha(alpha: Float) {
        bgView?.alpha = alpha
    }

    /**
     * 设置标题的透明度
     */
    @SuppressLint("RestrictedApi")
    fun setTitleAlpha(alpha: Float) {
        toolbar?.titleTextView?.alpha = alpha
    }

    /**
     * 设置亮色
     */
    fun setHighlightColor(color: Int) {
        toolbar?.setNavigationVisibleAndColor(true, ColorUtils.getColorFromResource(color))
    }

    /**
     * 设置亮色透明度
     */
    fun setHighlightAlpha(alpha: Float) {
        toolbar?.setHighlightAlpha(alpha)
    }

    /**
     * 设置菜单项点击事件
     */
    fun setMenuItemClickListener(clickAction: (Int) -> Unit) {
        toolbar?.setMenuItemClickListener {
            // Only the tapped item's id reaches the caller, and returning true marks every menu
            // click as handled.
            clickAction.invoke(it.itemId)
            true
        }
    }

    /**
     * 设置标题点击事件
     */
    fun setOnTitleClickListener(action: () -> Unit) {
        toolbar?.setOnTitleClickListener { action.invoke() }
    }

    /**
     * In edit mode the action clicks the left button; otherwise it clicks the navigation button.
     */
    override fun perform() {
        toolbar?.let {
            if (it.isEditMode()) {
                it.performLeftButtonClick()
            } else {
                it.performNavigationClick()
            }
        }
    }
}
