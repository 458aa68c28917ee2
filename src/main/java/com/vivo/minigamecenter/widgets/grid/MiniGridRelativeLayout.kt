/*
 * Grid relative layout that, once constructed, shows its grid indent only on pure large-screen or
 * pure tablet devices and always sets its fold page margin to 1.
 */
package com.vivo.minigamecenter.widgets.grid

import android.content.Context
import android.util.AttributeSet
import com.torviria.widget.responsive.VGridRelativeLayout
import com.vivo.minigamecenter.core.util.DeviceUtils

class MiniGridRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : VGridRelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        // 当满足下面条件时显示gridIndent，反之不显示
        // 纯大屏/纯平板
        setGridIndent(DeviceUtils.isPureLargeScreen() || DeviceUtils.isPureTablet())
        setFoldPageMargin(1)
    }
}
