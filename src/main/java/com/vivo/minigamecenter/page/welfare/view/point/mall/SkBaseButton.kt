/*
 * Base for point-mall buttons: a subclass supplies the layout, which is inflated during
 * construction, and setExchangePoints writes into its sk_points text view.
 */
package com.vivo.minigamecenter.page.welfare.view.point.mall

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.reslibs.MiniGameTextView

abstract class SkBaseButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExposureConstraintLayout(context, attrs, defStyleAttr) {

    private var pointsText: MiniGameTextView? = null

    fun setExchangePoints(exchangePoints: String) {
        // Does nothing if the inflated layout has no sk_points view.
        pointsText?.text = exchangePoints
    }

    init {
        // initView calls the abstract getLayoutId while the base class is being constructed, so an
        // override must not read its own subclass's fields, which are still unset at that point.
        initView()
    }

    @LayoutRes
    abstract fun getLayoutId(context: Context): Int

    private fun initView() {
        inflate(context, getLayoutId(context), this)
        pointsText = findViewById<MiniGameTextView>(R.id.sk_points)
        setBackgroundResource(R.drawable.mini_welfare_point_mall_sk_btn_bg)
    }
}
