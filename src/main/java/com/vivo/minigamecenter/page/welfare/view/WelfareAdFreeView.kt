/*
 * Shows the card for an active ad-free privilege together with its expiry moment. Construction
 * inflates a layout chosen the same way as the other welfare cards. updateExpireTime then writes
 * an end time derived from the current clock and AdFreeData. The end time is not stored, so each
 * call recomputes it from the moment of the call.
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

import minigame.center.module.common.util.DeviceTypeUtils
import minigame.center.module.common.util.ViewUtils
import minigame.center.module.page.welfare.data.AdFreeData

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WelfareAdFreeView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // 左上角图标和文案
    private var logoView: TextView? = null

    // 权益有效时间提示文案
    private var timeView: TextView? = null

    private fun initViews() {
        inflate(context, getCardLayoutRes(context), this)
        logoView = findViewById(R.id.tv_ad_free_logo)
        MiniGameFontUtils.limitFontLevel(context, logoView, 5)
        timeView = findViewById(R.id.tv_ad_free_time)
        timeView?.let { ViewUtils.setupTextView(it) }
    }

    // 格式化日期
    private fun formatDate(format: SimpleDateFormat, time: Long?): String {
        return time?.let { format.format(Date(time)) } ?: ""
    }

    /**
     * 更新权益信息（过期时间）
     */
    fun updateExpireTime(adFreeData: AdFreeData?) {
        val currentTime = System.currentTimeMillis()
        // freeTime is treated as a duration in seconds; a null adFreeData, privilegeBean or
        // freeTime counts as 0, so the shown expiry is the current moment.
        val privilegeId: Int = adFreeData?.privilegeBean?.freeTime ?: 0
        // Converting to Long before multiplying keeps large durations from overflowing Int:
        // freeTime 3,000,000 gives 3,000,000,000 ms, beyond Int's 2,147,483,647. For freeTime
        // 3600, the end lies one hour from now.
        val endTime = currentTime + privilegeId.toLong() * 1000
        // Only phones at font level 5 or above split the expiry into separate date and time
        // arguments for the big-font string; pads, folds and smaller fonts get one combined
        // yyyy.MM.dd HH:mm value.
        if (MiniGameFontUtils.isFontLevelAtLeast(context, 5)
            && !DeviceTypeUtils.isPad(context as? Activity)
            && !DeviceTypeUtils.isFold(context as? Activity)
        ) {
            val simpleAdFreeDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
            val simpleAdFreeTimeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            timeView?.text = resources.getString(
                R.string.mini_ad_privilege_expire_time_big_font,
                formatDate(simpleAdFreeDateFormat, endTime),
                formatDate(simpleAdFreeTimeFormat, endTime)
            )
        } else {
            val simpleAdFreeTimeFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
            timeView?.text =
                resources.getString(R.string.mini_ad_privilege_expire_time, formatDate(simpleAdFreeTimeFormat, endTime))
        }
    }

    /**
     * 获取广告权益卡片XML布局资源
     */
    private fun getCardLayoutRes(context: Context): Int {
        return if (DeviceTypeUtils.isPad(context as? Activity)) {
            R.layout.mini_view_stub_has_ad_privilege_pad
        } else if (DeviceTypeUtils.isFold(context as? Activity)) {
            R.layout.mini_view_stub_has_ad_privilege_fold
        } else {
            // Phones pick the standard layout only when the font level is below 4 and the density
            // scale is below LEVEL_4; otherwise they get the big-font layout.
            if (!MiniGameFontUtils.isFontLevelAtLeast(BaseApplication.getAppContext(), 4)
                && DensityUtils.getDensityLevel().scale < DensityUtils.DensityLevel.LEVEL_4.scale
            ) {
                R.layout.mini_view_stub_has_ad_privilege
            } else {
                R.layout.mini_view_stub_has_ad_privilege_big_font
            }
        }
    }

    /**
     * Runs after the field declarations, so the null initialisers do not overwrite the views
     * assigned by initViews.
     */
    init {
        initViews()
    }
}
