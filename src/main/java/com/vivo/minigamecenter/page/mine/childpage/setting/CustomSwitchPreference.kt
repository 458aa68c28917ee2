package com.vivo.minigamecenter.page.mine.childpage.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.SwitchPreference
import com.torviria.widget.listitem.VListContent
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

    override fun A0(view: View) {
        super.A0(view)
        if (view is VListContent) {
            // The subtitle colour follows B1(): left gray when it returns true, secondary colour
            // otherwise. Views that are not VListContent keep their colour.
            val subTitleColor = if (B1()) {
                ColorUtils.getColorFromResource(R.color.mini_settings_left_gray)
            } else {
                ColorUtils.getColorFromResource(R.color.mini_widgets_secondary_color)
            }
            v?.subtitleView?.setTextColor(subTitleColor)
        }
    }
}
