/*
 * Builds the welfare action area: a history-coin entry and a rolling points counter that take
 * turns being visible as the page slides. bindData stores the bean and refreshes both parts. The
 * click handlers later read that stored bean and forward to the Callback. onSlideOffset swaps
 * which part is visible and clickable at offset 0.5 and reports through WelfareReport when the
 * coin entry becomes shown. getPointIconLocation returns the coin icon position relative to the
 * area below the status bar.
 */
package com.vivo.minigamecenter.page.welfare.view

import accessibility.setConcatenatedDescription
import accessibility.setSuppressClickable
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.font.util.FontLoader
import app.report.welfare.WelfareReport
import ui.ViewUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.page.welfare.WelfareTextUtils
import com.vivo.minigamecenter.page.welfare.bean.WelfareBean
import com.yy.mobile.rollingtextview.RollingTextView

class WelfareActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ExposureConstraintLayout(context, attrs, defStyle) {

    private var historyCoinView: HistoryCoinView? = null
    private var pointsView: RollingTextView? = null
    private var pointsContainer: RelativeLayout? = null
    private var pointIconView: View? = null
    var callback: Callback? = null
    var data: WelfareBean? = null

    /**
     * Looks up the platform status_bar_height dimension by name. getIdentifier returns 0 when it
     * is absent, and then no height is subtracted.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier(
            "status_bar_height", "dimen", "android"
        )
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    /**
     * Implemented by the host. Exchange receives the coin module's URL; points detail receives the
     * displayed points text and the bean's link, and either of those may be null.
     */
    interface Callback {
        fun onExchangeClick(url: String)
        fun onPointsDetailClick(points: String?, pointDetailLink: String?)
    }

    init {
        View.inflate(context, R.layout.mini_welfare_action_view, this)
        historyCoinView = findViewById<HistoryCoinView?>(R.id.history_icon)?.apply {
            setOnClickListener(::onHistoryCoinClick)
            setClickAnim()
        }
        pointsView = findViewById<RollingTextView?>(R.id.points)?.apply {
            typeface = FontLoader.getTypefaceByWeight(500)
        }
        pointsContainer = findViewById<RelativeLayout?>(R.id.points_container)?.apply {
            setOnClickListener(::onPointsClick)
            ViewUtils.setNightMode(this, 0)
            setSuppressClickable(this)
            // The points container starts non-clickable and becomes clickable only once
            // onSlideOffset reaches 0.5.
            isClickable = false
        }
        pointIconView = findViewById(R.id.iv_welfare_header_coin_icon)
    }

    fun bindData(data: WelfareBean?) {
        this.data = data
        updateHistoryCoin(data)
        updatePoints(data)
    }

    fun onSlideOffset(slideOffset: Float) {
        // Below 0.5 the coin entry is shown and the points are hidden; at 0.5 or more they swap.
        // The alpha check runs before alpha is set to 1, so the report fires only on the
        // hidden-to-shown change, not on every call below 0.5.
        if (slideOffset < 0.5f) {
            pointsContainer?.alpha = 0f
            pointsContainer?.isClickable = false
            if (historyCoinView?.visibility == View.VISIBLE) {
                if (historyCoinView?.alpha == 0f) {
                    WelfareReport.reportTaskEntryExit()
                }
            }

            historyCoinView?.alpha = 1f
            historyCoinView?.isClickable = true
        } else {
            pointsContainer?.alpha = 1f
            pointsContainer?.isClickable = true

            historyCoinView?.alpha = 0f
            historyCoinView?.isClickable = false
        }
    }

    fun updateHistoryCoin(data: WelfareBean?) {
        val module = data?.historyCoinModule
        // The entry appears only when the module exists, totalCoin is non-zero and
        // showHistoryCoinModule is true; a null flag counts as hidden.
        if (module != null && (module.totalCoin != 0) && module.showHistoryCoinModule == true) {
            historyCoinView?.visibility = View.VISIBLE
            historyCoinView?.bindHistoryCoin(module)
            // Reports only if the current slide state already shows the entry (alpha 1). At alpha
            // 0, the report waits for onSlideOffset.
            if (historyCoinView?.visibility == View.VISIBLE) {
                if (historyCoinView?.alpha == 1f) {
                    WelfareReport.reportTaskEntryExit()
                }
            }
        } else {
            historyCoinView?.visibility = View.GONE
        }
    }

    fun updatePoints(data: WelfareBean?) {
        WelfareTextUtils.setRollingPoints(pointsView, data?.totalPoints ?: 0)
        // The accessibility description joins the current points text with the points label and
        // the details hint.
        setConcatenatedDescription(
            this,
            pointsView?.text ?: "",
            resources.getText(R.string.talkback_page_welfare_points),
            true,
            resources.getText(R.string.talkback_page_welfare_points_details)
        )
    }

    fun addPoints(newPoints: Int) {
        // Missing or non-numeric text counts as 0. For example, text 120 plus 30 sets 150, with
        // the rolling animation flag on.
        val currentPoints = pointsView?.text?.toString()?.toIntOrNull() ?: 0
        val newTotal = currentPoints + newPoints
        pointsView?.setText(newTotal.toString(), true)
    }

    fun getPointIconLocation(): Pair<Int, Int> {
        val location = intArrayOf(0, 0)
        pointIconView?.getLocationInWindow(location)
        // These are the icon's window coordinates, shifted by the container padding and moved up
        // by the status bar height. For example, an icon at (40, 200) with a status bar of 60 and
        // padding of 12 left and 8 top gives (52, 148).
        return Pair(
            location[0] + (pointsContainer?.paddingLeft ?: 0),
            location[1] - getStatusBarHeight() + (pointsContainer?.paddingTop ?: 0)
        )
    }

    private fun onHistoryCoinClick(view: View) {
        // Nothing happens, not even the report, when the bean, its coin module or the URL is null.
        data?.historyCoinModule?.pointExchangeUrl?.let { url ->
            WelfareReport.reportTaskEntryClick()
            callback?.onExchangeClick(url)
        }
    }

    private fun onPointsClick(view: View) {
        callback?.onPointsDetailClick(pointsView?.text?.toString(), data?.pointDetailLink)
    }
}
