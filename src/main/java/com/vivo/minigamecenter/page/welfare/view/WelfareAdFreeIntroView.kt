/*
 * Shows the ad-free introduction card for users without the privilege. Construction inflates a
 * layout chosen from device type, font level and density, then looks up the title, icon and
 * clickable text. Nothing binds data here, so the views keep what the layout defines, apart from
 * the style and text setup applied in initViews.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView

import minigame.center.module.common.util.ViewUtils
import minigame.center.module.device.info.DeviceUtils
import minigame.ui.widget.style.helper.ViewHelper

class WelfareAdFreeIntroView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // 未开通免广告权益标题文字
    private var noAdPrivilegeText: MiniGameTextView? = null

    // 未开通免广告权益标题小图标
    private var noAdPrivilegeIconText: MiniGameTextView? = null

    // 可点击文案
    var clickableView: TextView? = null
        /**
         * Callers can read this view, but it is assigned only during inflation.
         */
        private set

    private fun initViews() {
        inflate(context, getIntroLayoutRes(context), this)
        noAdPrivilegeText = findViewById(R.id.tv_no_ad_privilege)
        noAdPrivilegeIconText = findViewById(R.id.tv_no_ad_privilege_icon)
        clickableView = findViewById(R.id.tv_get_ad_privilege)
        clickableView?.let { ViewHelper.applyStyle(it, 0) }
        noAdPrivilegeText?.let { ViewUtils.setupTextView(it) }
    }

    /**
     * 获取说明卡片XML布局资源
     */
    private fun getIntroLayoutRes(context: Context): Int {
        // The tablet layout is used both for a pad Activity and when isPadMode reports pad mode
        // for this context; pad is checked before fold.
        return if (DeviceUtils.isPad(context as? Activity)
            || DeviceUtils.isPadMode(context)
        ) {
            R.layout.mini_view_stub_no_ad_privilege_pad
        } else if (DeviceUtils.isFold(context as? Activity)) {
            R.layout.mini_view_stub_no_ad_privilege_fold
        } else {
            // Other devices use the standard layout only when the font level is below 4 and the
            // density is below LEVEL_4; the font level here is read from the application context,
            // not the view's context.
            if (!MiniGameFontUtils.isFontLevelAtLeast(BaseApplication.getAppContext(), 4)
                && DensityUtils.getDensityLevel().scale < DensityUtils.DensityLevel.LEVEL_4.scale
            ) {
                R.layout.mini_view_stub_no_ad_privilege
            } else {
                R.layout.mini_view_stub_no_ad_privilege_big_font
            }
        }
    }

    /**
     * Kept after the field declarations so their null initialisers run first and do not wipe the
     * views set by initViews.
     */
    init {
        initViews()
    }
}
