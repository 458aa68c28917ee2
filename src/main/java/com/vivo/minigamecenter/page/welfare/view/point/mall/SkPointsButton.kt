/*
 * Points variant of SkBaseButton, which only chooses the layout that the base class inflates.
 */
package com.vivo.minigamecenter.page.welfare.view.point.mall

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import com.vivo.minigamecenter.R

class SkPointsButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SkBaseButton(context, attrs, defStyleAttr) {
    @LayoutRes
    override fun getLayoutId(context: Context): Int {
        // This layout should contain an sk_points view for setExchangePoints to have any effect.
        return R.layout.mini_welfare_point_mall_sk_points_btn
    }
}
