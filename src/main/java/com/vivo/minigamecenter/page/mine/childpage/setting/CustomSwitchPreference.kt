package com.vivo.minigamecenter.page.mine.childpage.setting

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreference
import androidx.preference.subtitleView
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R

/**
 * 自定义SwitchPreference实现
 * 根据开关状态改变摘要文字颜色
 */
class CustomSwitchPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SwitchPreference(context, attrs, defStyleAttr) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        if (holder.subtitleView != null) {
            // The subtitle colour follows isChecked: left gray when checked, secondary colour
            // otherwise. Rows without a subtitle view keep their colour.
            val subTitleColor = if (isChecked) {
                ColorUtils.getColorFromResource(R.color.mini_settings_left_gray)
            } else {
                ColorUtils.getColorFromResource(R.color.mini_widgets_secondary_color)
            }
            holder.subtitleView?.setTextColor(subTitleColor)
        }
    }
}
