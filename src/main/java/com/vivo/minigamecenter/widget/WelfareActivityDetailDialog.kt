/*
 * Builds a dialog that lists welfare activity details for one game, with a fast-open button and a
 * close button. The constructor builds the dialog and a list whose loading group stays visible.
 * showActivityList later hides the loading group, fills the adapter, shows the dialog and records
 * the activity ids as JSON. Button clicks and reportExposure send that JSON, so any call made
 * before showActivityList sends null.
 */
package com.vivo.minigamecenter.widget

import android.app.Activity
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import com.dialogkit.widget.custom.CustomDialog
import com.dialogkit.widget.custom.CustomDialogBuilder
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.network.state.check.impl.NetworkChecker
import com.vivo.minigamecenter.page.welfare.adapter.WelfareDetailAdapter
import com.vivo.minigamecenter.page.welfare.item.ActivityDetailItem
import com.vivo.minigamecenter.page.welfare.report.WelfareTracker
import com.vivo.minigamecenter.page.welfare.view.ScrollableRecyclerView
import com.vivo.minigamecenter.ui.ErrorDialog
import com.vivo.minigamecenter.ui.NestedScrollHelper
import com.vivo.minigamecenter.widgets.common.ListItem
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import org.json.JSONArray
import org.json.JSONObject

/**
 * 详情弹框
 */
class WelfareActivityDetailDialog(
    activity: Activity?,
    val gameId: String?,
    val gameName: String?,
    private val extraInfo: String?,
    onFastPlayClick: (() -> Unit) = {}
) {
    private val scrollHelper = NestedScrollHelper()
    private var dialog: CustomDialog? = null
    private var adapter: WelfareDetailAdapter? = null
    private var loadingGroup: Group? = null
    private var activityJson: String? = null

    init {
        dialog = CustomDialogBuilder(activity, -5)
            .setTitle(activity?.getString(R.string.mini_welfare_game_welfare_dialog_title))
            .setPositiveButton(activity?.getString(R.string.mini_common_fast_open)) { _, _ ->
                if (activity != null) {
                    // If the network is unavailable, an ErrorDialog is built instead of calling
                    // onFastPlayClick. The click is reported either way.
                    if (NetworkChecker.isAvailable(activity)) {
                        onFastPlayClick.invoke()
                    } else {
                        ErrorDialog(activity)
                    }
                    // "0" tags the fast-open button; the close button reports "1".
                    WelfareTracker.reportDialogClick(activityJson, "0", gameId, gameName)
                }
            }
            .setNegativeButton(activity?.getString(R.string.mini_game_activity_detail_dialog_close)) { _, _ ->
                WelfareTracker.reportDialogClick(activityJson, "1", gameId, gameName)
            }
            .create()
        dialog?.setButtonStyle(2)

        // The view is inflated with no parent and then handed to the dialog as its custom view.
        val contentView = activity?.layoutInflater?.inflate(R.layout.mini_welfare_item_game_welfare_detail_list, null)
        dialog?.setCustomView(contentView)

        val nestedScrollLayout = contentView?.findViewById<NestedScrollLayout>(R.id.nsl_container)
        val recyclerView = contentView?.findViewById<ScrollableRecyclerView>(R.id.rv_welfare_detail)
        // The scroll helper is bound only if the recycler view exists; the nested scroll layout
        // may still be null.
        recyclerView?.let {
            scrollHelper.bind(it, nestedScrollLayout)
        }
        loadingGroup = contentView?.findViewById(R.id.loading_group)
        recyclerView?.setTitleScrollable(dialog?.isTitleScrollable())
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        adapter = WelfareDetailAdapter()
        // The list is given in full at once, so paging and the footer are turned off.
        adapter?.setLoadMoreEnabled(false)
        adapter?.setFooterEnabled(false)
        // The loading group stays visible until showActivityList hides it.
        loadingGroup?.visibility = View.VISIBLE
        recyclerView?.adapter = adapter
        // Touches outside the dialog do not cancel it; it is closed through its buttons.
        dialog?.setOutsideCancelable(false)
    }

    fun showActivityList(data: ArrayList<ListItem>?) {
        loadingGroup?.visibility = View.GONE
        adapter?.setList(data)
        dialog?.show()
        // activityJson is set only here, after the dialog is shown.
        activityJson = buildActivityJson(data, JSONArray())
    }

    // Appends one {"acti_id": ...} object per item to arr, which is the caller's array. Items that
    // are not ActivityDetailItem, or have a null id, become the string "null". For example, ids 5
    // and null give [{"acti_id":"5"},{"acti_id":"null"}]. Null data gives "[]", and any exception
    // gives "".
    fun buildActivityJson(data: ArrayList<ListItem>?, arr: JSONArray): String {
        return try {
            data?.forEach {
                val item = JSONObject()
                item.put("acti_id", (it as? ActivityDetailItem)?.getDetail()?.getActivityId().toString())
                arr.put(item)
            }
            arr.toString()
        } catch (e: Exception) {
            ""
        }
    }

    // Sends whatever activityJson holds at the time of the call.
    fun reportExposure() {
        WelfareTracker.reportDialogExposure(activityJson, gameId, gameName)
    }
}
