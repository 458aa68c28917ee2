/*
 * Shows one welfare card in a list: a horizontally scrolling, snapping row of game ticket entries,
 * with a subtitle and a "go" view on top. onInitView wires the views, the snap helper and the
 * adapter, and registers exposure callbacks that read welfareListBean lazily. onBindData stores
 * the bean, fills the adapter, sets the subtitle and installs the child click listener. A click
 * opens a detail dialog that ActivityRuleRepository fills later, or launches the game through
 * startGame after a network check. Until the first bind, welfareListBean is null and the exposure
 * callbacks return null.
 */
package com.vivo.minigamecenter.page.welfare.holder

import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.GameTicketWelfare
import com.vivo.minigamecenter.common.bean.GameWelfareListBean
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.widget.WelfareActivityDetailDialog
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import lib.shared.app.launch.GameDownloadHelper
import lib.shared.app.launch.network.state.ConnectivityUtils
import lib.shared.app.core.utils.DensityUtils
import lib.shared.app.core.utils.exposure.ExposureHelper
import lib.shared.app.core.utils.exposure.model.ExposureCallback
import lib.shared.app.core.utils.exposure.model.ExposureItem
import lib.shared.app.core.utils.exposure.model.ExposureItemHolder
import lib.shared.app.page.welfare.adapter.WelfareAdapter
import lib.shared.app.page.welfare.exposure.report.model.WelfareItemData
import lib.shared.app.page.welfare.item.ActivityDetailItem
import lib.shared.app.page.welfare.item.WelfareListItem
import lib.shared.app.page.welfare.item.WelfareSubItem
import lib.shared.app.page.welfare.repository.ActivityRuleRepository
import lib.shared.app.page.welfare.tracker.WelfareTracker
import lib.shared.app.report.exposure.ExposureRecorder
import lib.shared.app.dialog.ErrorDialog
import lib.shared.app.ui.recycler.BaseViewHolder
import lib.shared.app.ui.recycler.ListItem
import lib.shared.app.ui.recycler.helper.ItemChildClickListener
import lib.shared.app.ui.recycler.helper.RecyclerViewUtils
import lib.shared.app.ui.screen.ActivityChecker
import lib.shared.scroll.snap.FlingSnapHelper

class GameWelfareViewHolder(parent: ViewGroup, layoutId: Int) :
    BaseViewHolder<WelfareListItem>(parent, layoutId) {

    private var nestedScrollLayout: NestedScrollLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: WelfareAdapter? = null
    private var flingSnapHelper: FlingSnapHelper? = null
    private var subTitleView: TextView? = null
    private var containerLayout: ConstraintLayout? = null
    private var rightGoView: TextView? = null

    /**
     * Replaced on every bind and shared with the exposure callbacks, so exposure always reads the
     * most recently bound ticket list.
     */
    private var welfareListBean: GameWelfareListBean? = null

    override fun onInitView(itemView: View) {
        containerLayout = itemView.findViewById(R.id.container_id)
        subTitleView = itemView.findViewById(R.id.tv_sub_title)
        nestedScrollLayout = itemView.findViewById(R.id.nsl_container)
        recyclerView = itemView.findViewById(R.id.rv_welfare)
        rightGoView = itemView.findViewById(R.id.tv_right_go)

        // The corner radius is 16dp converted to pixels for the current display density.
        containerLayout?.let { ExposureHelper.applyRoundCorner(it, DensityUtils.dp2px(itemView.context, 16f)) }

        // The snap helper goes both on the RecyclerView and into the nested scroll layout, so
        // flings inside the nested layout also end snapped to an item.
        flingSnapHelper = FlingSnapHelper()
        flingSnapHelper?.attachToRecyclerView(recyclerView)
        nestedScrollLayout?.setFlingSnapHelper(flingSnapHelper)
        nestedScrollLayout?.setDynamicDisallowInterceptEnable(false)

        recyclerView?.let {
            RecyclerViewUtils.configure(it)
        }

        // The layout manager is horizontal and not reversed, so adapter position 0 is the leftmost
        // ticket.
        recyclerView?.layoutManager =
            SuperLinearLayoutManager(itemView.context, LinearLayout.HORIZONTAL, false)
        // Load-more and footer rows are off, because the adapter gets its whole list in one
        // setItems call from addWelfareItems.
        adapter = WelfareAdapter().apply {
            attachContext(itemView.context)
            attachLayout(itemView.context)
            setHasLoadMore(false)
            setHasFooter(false)
        }
        rightGoView?.let {
            registerClickView(it)
        }

        recyclerView?.adapter = adapter
        addScrollListener()

        // In compact mode both texts shrink to 11sp. TextView.textSize is in scaled pixels.
        if (ActivityChecker.isCompactMode(itemView.context as? Activity)) {
            subTitleView?.textSize = 11f
            rightGoView?.textSize = 11f
        }

        // Exposure is tracked only when the root view is an ExposureConstraintLayout. Exposure
        // positions are taken as indices into gameTicketWelfareList.
        if (itemView is ExposureConstraintLayout) {
            itemView.bindExposureCallback(object : ExposureCallback {
                override fun getContainerView(): ViewGroup? {
                    return recyclerView
                }

                override fun createItemHolder(): ExposureItemHolder {
                    return ExposureRecorder()
                }

                // For a valid index this returns a one-element list carrying the package, the
                // index as a string and the ticket description. A missing list or an out-of-range
                // index gives null.
                override fun getItemDataList(i: Int): List<ExposureItem>? {
                    val ticketList = welfareListBean?.gameTicketWelfareList

                    if (ticketList == null || i < 0 || i >= ticketList.size) {
                        return null
                    }

                    return ArrayList<ExposureItem>().apply {
                        val ticket = ticketList[i]
                        add(WelfareItemData(ticket?.pkgName, i.toString(), ticket?.convertDesc()))
                    }
                }

                // Exposure key: package name followed by the position
                override fun getItemKey(i: Int): String? {
                    // The key is a plain concatenation. For example, package "com.a" at index 3
                    // gives "com.a3". A null package or an invalid index gives null.
                    val ticketList = welfareListBean?.gameTicketWelfareList
                    if (ticketList != null && i >= 0 && i < ticketList.size) {
                        val pkgName = ticketList[i]?.pkgName
                        if (pkgName != null) {
                            return pkgName + i
                        }
                    }
                    return null
                }
            }, true, true)
        }

    }

    /**
     * Every bind rebuilds the adapter items and replaces the child click listener. If the item has
     * no welfare bean, the visibility of the subtitle and the go view stays as the last bind left
     * it.
     */
    override fun onBindData(item: ListItem?, position: Int) {
        val items = ArrayList<ListItem>()
        welfareListBean = (item as? WelfareListItem)?.welfareListBean
        welfareListBean?.apply {
            rightGoView?.visibility =
                if ((gameTicketWelfareList?.size ?: 0) >= 2) View.VISIBLE else View.GONE
            addWelfareItems(this, items)

            // The subtitle appears only for a positive count of recently played games that have
            // welfare.
            if (recentPlayGameNumsWithWelfare > 0) {
                val subTitle = rootView.context.getString(
                    R.string.mini_welfare_game_welfare_sub_title,
                    recentPlayGameNumsWithWelfare
                )
                val spanText = SpannableString(subTitle)

                // Highlight the leading game count
                val startIndex = 0
                // The span covers as many leading characters as the count has digits. For example,
                // 12 colours indices 0 and 1. It matches the number only when the formatted
                // resource string begins with it.
                val endIndex = recentPlayGameNumsWithWelfare.toString().length
                spanText.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF7575")), startIndex, endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                subTitleView?.text = spanText
                subTitleView?.visibility = View.VISIBLE
            } else {
                subTitleView?.visibility = View.GONE
            }
        }

        adapter?.setChildClickListener(object : ItemChildClickListener<Any?> {
            override fun onItemChildClick(parent: ListItem?, parentView: View, view: View, position: Int, childPositioin: Int) {
                val item = parent as? WelfareSubItem
                when (view.id) {
                    R.id.tv_go_detail, R.id.item_root -> {
                        // The tapped view stays disabled until either callback in
                        // requestActivityRuleData re-enables it, which blocks repeated taps while
                        // the rule request is pending.
                        view.isEnabled = false
                        // The dialog's trailing lambda launches the same game, so the game can
                        // also be started from inside the detail dialog.
                        val dialog = WelfareActivityDetailDialog(
                            rootView.context as? Activity, item?.ticketWelfare?.pkgName, "0",
                            item?.ticketWelfare?.gameName
                        ) {
                            startGame(item?.ticketWelfare)
                        }
                        // The dialog is passed in and filled asynchronously with the activity
                        // list. The request also gets the tapped view so it can re-enable it.
                        requestActivityRuleData(item, dialog, view)
                        // Click reports use "1" for the detail path and "0" for the fast-open path
                        // below.
                        WelfareTracker.reportClick("1", item?.ticketWelfare?.convertDesc(), item?.ticketWelfare?.pkgName)
                    }

                    R.id.tv_fast_open -> {
                        startGame(item?.ticketWelfare)
                        WelfareTracker.reportClick("0", item?.ticketWelfare?.convertDesc(), item?.ticketWelfare?.pkgName)
                    }
                }

            }

        })
    }

    private fun startGame(ticketWelfare: GameTicketWelfare?) {
        // Without a context there is nothing to launch from, so the call returns silently.
        if (rootView.context == null) return
        // When offline, the game is not opened and an ErrorDialog is created instead.
        if (ConnectivityUtils.isNetworkConnected(rootView.context)) {
            GameDownloadHelper.openGame(
                rootView.context,
                ticketWelfare?.pkgName,
                ticketWelfare?.gameVersionCode,
                ticketWelfare?.screenOrient,
                ticketWelfare?.downloadUrl,
                ticketWelfare?.rpkCompressInfo,
                ticketWelfare?.rpkUrlType,
                "ticketActivity",
                null
            )
        } else {
            ErrorDialog(rootView.context)
        }
    }

    /**
     * Appends one WelfareSubItem per ticket, null entries included, then hands the list to the
     * adapter. When the ticket list is null, setItems is skipped and the adapter keeps its
     * previous items.
     */
    private fun addWelfareItems(welfareListBean: GameWelfareListBean, items: ArrayList<ListItem>) {
        welfareListBean.gameTicketWelfareList?.apply {
            forEach {
                items.add(WelfareSubItem(it))
            }
            adapter?.setItems(items)
        }
    }

    /**
     * A scroll-idle event is reported each time the horizontal row settles. onScrolled does
     * nothing.
     */
    private fun addScrollListener() {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    WelfareTracker.reportScrollIdle()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })
    }

    private fun requestActivityRuleData(
        item: WelfareSubItem?,
        dialog: WelfareActivityDetailDialog,
        view: View
    ) {
        val pkgName = item?.ticketWelfare?.pkgName
        // On success, each ticket activity becomes an ActivityDetailItem. A null activity list
        // shows an empty list. Exposure is reported only after the list is set on the dialog.
        ActivityRuleRepository.requestActivityRule(
            pkgName,
            { bean ->
                val items = ArrayList<ListItem>()
                bean.ticketActivities?.forEach { items.add(ActivityDetailItem(it)) }
                dialog.showActivityList(items)
                view.isEnabled = true

                dialog.reportExposure()
            }, { errorCode, error ->
                view.isEnabled = true
                // On failure, the view is re-enabled and a short toast is shown only when the
                // error message is non-empty.
                if (!error.isNullOrEmpty()) {
                    Toast.makeText(rootView.context, error, Toast.LENGTH_SHORT).show()
                }

            })
    }

}
