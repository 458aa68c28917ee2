/*
 * Trailing card item that opens the /melvirix route when tapped and then reports a section show.
 * It inflates its own layout and styles a rounded, clickable background and a right-arrow symbol.
 * It also registers a data provider whose only content is an exposure config carrying a fixed key.
 */
package com.vivo.minigamecenter.top.card.recentloveplay.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.DisplayHelper
import com.vivo.minigamecenter.core.util.applySymbolToImage
import com.vivo.minigamecenter.core.util.getSize12
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setRoundOutline
import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.top.R.color as ColorRes
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import top.report.TopStatReporter

class RLPMoreView(context: Context): ExposureConstraintLayout(context) {

    init {
        View.inflate(context, LayoutRes.mini_top_rlp_more_view2, this)
        setBackgroundResource(DrawableIds.mini_top_rlp_card_item_bg)
        // The corner radius comes from the mini_size_18 dimension, converted to float pixels.
        setRoundOutline(this, DisplayHelper.getPixelSizeById(DimenRes.mini_size_18).toFloat(), true)
        setClickAnim(this)
        findViewById<ImageView>(ResourceIds.iv_more).apply {
            applySymbolToImage(
                size = getSize12(),
                shape = 1062184,
                colorRes = ColorRes.mini_top_color_icon_right,
                drawableRes = DrawableIds.mini_top_icon_arrow_right,
                weight = 6,
                isFilled = true,
            )
        }

        // Each click opens the route first and then reports, and neither step depends on bound
        // data.
        setOnClickListener {
            VRouter.openPath(context, "/melvirix")
            TopStatReporter.reportSectionShow()
        }

        // The provider has no container, titles or rows, so exposure for this view relies only on
        // the extras below.
        setDataProvider(object : ListContainer {
            override fun getContainer(): android.view.ViewGroup? = null
            override fun getTitle(pos: Int) = null
            override fun getRowItems(row: Int) = emptyList<JsonSource>()

            override fun getExtras(): ExtraInfo = MoreViewExposureConfig()
        })
    }

    /**
     * Marker entry with no fields, which lets a list of MelviRixItemData include the more item.
     */
    @NotProguard
    class ViewData : MelviRixItemData

    class MoreViewExposureConfig: ExtraInfo {
        override fun getKey(): String = "001|012|464|113"
        override fun isEnabled(): Boolean = true
        override fun getParams(): HashMap<String, String> = hashMapOf()

        /**
         * Both equals and hashCode delegate to Any, so equality is by identity and two separate
         * configs are never equal.
         */
        override fun equals(other: Any?): Boolean = super.equals(other)

        override fun hashCode(): Int = super.hashCode()
    }
}
