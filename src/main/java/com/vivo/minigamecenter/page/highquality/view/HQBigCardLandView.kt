/*
 * Hosts two HQBigCardView cards from one layout and shows the second only when large-screen
 * adaptation is enabled and the device selector agrees. Callers bind both cards from one
 * HQBigCardViewData. The forEach helpers reach each card, or its apk and rpk buttons, and skip any
 * missing view.
 */
package com.vivo.minigamecenter.page.highquality.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.LargeScreenUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQBigCardViewData
import util.DeviceUtils

class HQBigCardLandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExposureConstraintLayout(context, attrs, defStyleAttr) {
    var firstCardView: HQBigCardView? = null
    var secondCardView: HQBigCardView? = null

    init {
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.mini_hq_big_card_view_land, this)
        firstCardView = findViewById(R.id.hq_view)
        secondCardView = findViewById(R.id.hq_view2)
        // The "bigCardView2" tag marks the second card and both of its buttons, so code that holds
        // only a view can tell it apart from the first card.
        secondCardView?.mGameButton?.apkButton?.tag = "bigCardView2"
        secondCardView?.mGameButton?.rpkButton?.tag = "bigCardView2"
        secondCardView?.tag = "bigCardView2"
        // The second card is shown only for the device types whose selector returns true
        secondCardView?.visibility = if (LargeScreenUtils.isAdaptEnabled() &&
            DeviceUtils.selectFoldableDevice(
                context,
                { false },
                { true },
                { true },
                { false },
                { false }
            )
        ) View.VISIBLE else View.GONE
    }

    fun bindData(data: HQBigCardViewData) {
        firstCardView?.bindCard(data.cardInfo)
        // A null cardInfo2 makes bindCard hide the second card, even when the device check showed
        // it.
        secondCardView?.bindCard(data.cardInfo2)
    }

    fun forEachCardView(action: (View) -> Unit) {
        firstCardView?.let(action)
        secondCardView?.let(action)
    }

    fun forEachRpkButton(action: (View) -> Unit) {
        firstCardView?.mGameButton?.rpkButton?.let(action)
        secondCardView?.mGameButton?.rpkButton?.let(action)
    }

    fun forEachApkButton(action: (View) -> Unit) {
        firstCardView?.mGameButton?.apkButton?.let(action)
        secondCardView?.mGameButton?.apkButton?.let(action)
    }

    /**
     * Cancels the game-button binding of each card through resetState.
     */
    fun resetStateButtons() {
        firstCardView?.resetState()
        secondCardView?.resetState()
    }
}
