/*
 * Builds the card for an opened ad-free privilege. At construction it inflates one of four
 * layouts, picked by device type, font level and display density, and caches its text views.
 * bindData later fills the time text and switches between the active label and the clickable
 * prompt according to AdFreeData, so it only has an effect after construction has inflated the
 * views.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.AdFreeCardUserInfo
import com.vivo.minigamecenter.common.bean.EffectivePeriod
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils

import minigame.center.module.common.util.DeviceTypeUtils
import minigame.center.module.common.util.ViewUtils
import minigame.center.module.hybrid.engine.check.AdFreeChecker
import minigame.center.module.page.welfare.data.AdFreeData
import minigame.ui.widget.style.helper.ViewHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WelfareAdFreeCardView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // 左上角图标和文案
    private var logoView: TextView? = null

    // 权益有效时间文案
    private var timeView: TextView? = null

    // 权益生效时显示的标签文案
    private var labelView: TextView? = null

    // 需升级引擎或刷新设备时显示的可点击文案
    var clickableView: TextView? = null
        /**
         * Callers can read this view, but only initViews assigns it; it stays null if the inflated
         * layout has no tv_get_ad_privilege view.
         */
        private set

    /**
     * Each lookup may return null, and every later access uses safe calls, so a view missing from
     * the chosen layout is simply left alone.
     */
    private fun initViews() {
        inflate(context, getCardLayoutRes(context), this)
        logoView = findViewById(R.id.tv_ad_free_logo)
        timeView = findViewById(R.id.tv_ad_free_time)
        timeView?.let { ViewUtils.setupTextView(it) }
        labelView = findViewById(R.id.tv_ad_free_label)
        clickableView = findViewById(R.id.tv_get_ad_privilege)
        clickableView?.let { ViewHelper.applyStyle(it, 0) }
    }

    /** 根据类型绑定数据 */
    fun bindData(adFreeData: AdFreeData?) {
        // Comparing a nullable Boolean with true and with false means a null adFreeData or a null
        // adFreeOpened matches neither branch and leaves the card as it was.
        if (adFreeData?.adFreeOpened == true) {//开通免广告权益类型
            // Opened and engine supported: show the start and end days as yyyy.MM.dd with the
            // label, and hide the prompt; a missing day becomes an empty string inside the text.
            if (AdFreeChecker.isHybridEngineSupported(context)) {
                val simpleAdFreeDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                val info: AdFreeCardUserInfo? = adFreeData.cardUserInfo
                val effectivePeriod: EffectivePeriod? = info?.effectivePeriod
                timeView?.text = resources.getString(
                    getExpireTextRes(context),
                    formatDate(simpleAdFreeDateFormat, effectivePeriod?.startDay),
                    formatDate(simpleAdFreeDateFormat, effectivePeriod?.endDay)
                )
                labelView?.visibility = VISIBLE
                clickableView?.visibility = GONE
            } else {//未开通混合引擎类型
                // Engine not supported: the time line becomes an upgrade hint and the prompt is
                // shown as the upgrade action.
                labelView?.visibility = GONE
                clickableView?.visibility = VISIBLE
                timeView?.text = resources.getString(R.string.mini_welfare_ad_free_card_upgrade_hybrid_engine)
                clickableView?.text = resources.getString(R.string.mini_welfare_ad_free_card_upgrade)
            }
        } else if (adFreeData?.adFreeOpened == false) {//未开通免广告权益产品
            // Privilege not opened: the same visibility toggle as above, but with refresh-device
            // texts.
            labelView?.visibility = GONE
            clickableView?.visibility = VISIBLE
            timeView?.text = resources.getString(R.string.mini_welfare_ad_free_card_refresh_device)
            clickableView?.text = resources.getString(R.string.mini_welfare_ad_free_card_refresh)
        }
    }

    // 格式化日期
    private fun formatDate(format: SimpleDateFormat, time: Long?): String {
        // A null time yields an empty string; otherwise the value is read as epoch milliseconds.
        return time?.let { format.format(Date(time)) } ?: ""
    }

    /**
     * 获取免广告权益日期时间文本
     */
    private fun getExpireTextRes(context: Context): Int {
        // Pad and fold keep the default string; only other devices at font level 5 or above switch
        // to the big-font variant.
        var resId: Int = R.string.mini_ad_privilege_expire_time2
        if (!DeviceTypeUtils.isPad(context as? Activity)
            && !DeviceTypeUtils.isFold(context as? Activity)
        ) {
            if (MiniGameFontUtils.isFontLevelAtLeast(BaseApplication.getAppContext(), 5)) {
                resId = R.string.mini_ad_privilege_expire_time_big_font2
            }
        }
        return resId
    }

    /**
     * 获取广告权益卡片XML布局资源
     */
    private fun getCardLayoutRes(context: Context): Int {
        return if (DeviceTypeUtils.isPad(context as? Activity)) {
            R.layout.mini_view_stub_has_ad_privilege2_pad
        } else if (DeviceTypeUtils.isFold(context as? Activity)) {
            R.layout.mini_view_stub_has_ad_privilege2_fold
        } else {
            // Phones use the standard layout only when the font level is below 4 and the density
            // scale is below LEVEL_4; if either is high, the big-font layout is chosen. Pad is
            // checked before fold, so a device that reports both gets the pad layout.
            if (!MiniGameFontUtils.isFontLevelAtLeast(context, 4)
                && DensityUtils.getDensityLevel().scale < DensityUtils.DensityLevel.LEVEL_4.scale
            ) {
                R.layout.mini_view_stub_has_ad_privilege2
            } else {
                R.layout.mini_view_stub_has_ad_privilege2_big_font
            }
        }
    }

    /**
     * Sits after the field declarations because Kotlin runs initialisers in source order; placed
     * above them, the null initialisers would overwrite the views found by initViews.
     */
    init {
        initViews()
    }
}
