/*
 * Shows a rounded card that displays the current week's date range and answers taps with a toast.
 * The init block inflates a layout picked by device type and caches the container and date views.
 * updateDateRange then fills the date text and its spoken form. applyLayout later copies
 * constraints from a layout picked by the fold flag onto the cached container. Taps are debounced,
 * need a live Activity, and send a report alongside the checked toast.
 */
package com.vivo.minigamecenter.page.mine.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.main.MainPageHelper
import eh.WeekUtils
import kb.DimenUtils
import kb.ScreenAdapter
import nb.ViewShapeUtils
import qb.ReportUtils
import sh.ClickUtils
import xh.DeviceHelper
import xh.TalkBackUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MineWeeklySummaryCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * The pattern gives month.day, such as 03.09, and the locale is fixed when the view is
     * constructed.
     */
    private val dateFormat = SimpleDateFormat("MM.dd", Locale.getDefault())

    private var containerLayout: ConstraintLayout? = null
    private var dateText: TextView? = null

    /**
     * A null time gives an empty string, so a null week start produces a text like -03.15.
     */
    private fun formatDate(time: Long?): String {
        return if (time != null) {
            dateFormat.format(Date(time))
        } else ""
    }

    /**
     * On a pad the choice is left to ScreenAdapter.select. Otherwise a fold check picks between
     * the _two layout and the default one. Because the context is cast to Activity, a non-Activity
     * context passes null to isFold.
     */
    private fun getLayoutResId(context: Context): Int {
        if (DeviceHelper.isPad()) {
            return ScreenAdapter.select(
                context,
                pa = { R.layout.mini_mine_weekly_summary_card_view_pad },
                paLand = { R.layout.mini_mine_weekly_summary_card_view_landspace_pad },
                dPaLand = { R.layout.mini_mine_weekly_summary_card_view_landspace_pad },
                other1 = { R.layout.mini_mine_weekly_summary_card_view_two },
                other2 = { R.layout.mini_mine_weekly_summary_card_view }
            )
        } else {
            if (DeviceHelper.isFold(context as? Activity)) {
                return R.layout.mini_mine_weekly_summary_card_view_two
            }
            return R.layout.mini_mine_weekly_summary_card_view
        }
    }

    private fun initViews() {
        inflate(context, getLayoutResId(context), this)

        containerLayout = findViewById(R.id.cl_container)
        dateText = findViewById(R.id.tv_mine_weekly_summary_date)

        // Only the top corners get the 12dp rounding.
        ViewShapeUtils.setRoundCorner(this, DimenUtils.dp(12f), top = true)

        setOnClickListener(this)
    }

    /**
     * This block sits after the field declarations, so their null initializers run first and do
     * not wipe the references that initViews assigns.
     */
    init {
        initViews()
    }

    fun updateDateRange() {
        val now = System.currentTimeMillis()
        val start = WeekUtils.getWeekStart(now)
        val end = WeekUtils.getWeekEnd(now)
        // For example, a week from March 9 to March 15 gives 03.09-03.15.
        val dateRangeStr = "${formatDate(start)}-${formatDate(end)}"
        dateText?.text = dateRangeStr
        dateText?.let {
            // Screen readers get the same range with the dash replaced by the localized 'to' text.
            // The MM.dd parts contain no dash, so only the separator changes.
            TalkBackUtils.setTalkBackText(
                it,
                dateRangeStr.replace(
                    "-",
                    context.getText(R.string.talkback_page_mine_weekly_to).toString()
                )
            )
        }
        dateText?.isFocusable = false
    }

    /**
     * A fold value of 0 picks the _two variants, and any other value picks the standard ones. Only
     * constraints are copied: ConstraintSet.load reads them from the layout file, and applyTo
     * matches them to containerLayout's children by view id. The chosen layout must therefore use
     * the same ids.
     */
    fun applyLayout(fold: Int) {
        val constraintSet = ConstraintSet()
        val layoutId = if (DeviceHelper.isPad()) {
            ScreenAdapter.select(
                context,
                pa = { if (fold == 0) R.layout.mini_mine_weekly_summary_card_view_pad_two else R.layout.mini_mine_weekly_summary_card_view_pad },
                paLand = { if (fold == 0) R.layout.mini_mine_weekly_summary_card_view_pad_two else R.layout.mini_mine_weekly_summary_card_view_pad },
                dPaLand = { if (fold == 0) R.layout.mini_mine_weekly_summary_card_view_pad_two else R.layout.mini_mine_weekly_summary_card_view_pad },
                other1 = { if (fold == 0) R.layout.mini_mine_weekly_summary_card_view_two else R.layout.mini_mine_weekly_summary_card_view },
                other2 = { if (fold == 0) R.layout.mini_mine_weekly_summary_card_view_two else R.layout.mini_mine_weekly_summary_card_view }
            )
        } else {
            if (fold == 0) R.layout.mini_mine_weekly_summary_card_view_two else R.layout.mini_mine_weekly_summary_card_view
        }
        constraintSet.load(context, layoutId)
        constraintSet.applyTo(containerLayout)
    }

    override fun onClick(v: View?) {
        // Repeated taps within ClickUtils' window are dropped.
        if (ClickUtils.isFastClick()) {
            return
        }
        // The card does nothing when its context is not an Activity.
        val activity = context as? Activity ?: return
        if (!activity.isFinishing && !activity.isDestroyed) {
            MainPageHelper.runAfterCheck(activity) { showPrepareToast() }
            // The report is sent on every accepted tap, whether or not runAfterCheck runs the
            // toast.
            ReportUtils.report("010|007|01|113", 1, null)
        }
    }

    private fun showPrepareToast() {
        Toast.makeText(context, R.string.mini_mine_weekly_summary_prepare, Toast.LENGTH_SHORT)
            .show()
    }
}
