/*
 * Shows a dialog listing a game's welfare activities in a nested-scroll list, with a fast-open and
 * a close button. Both buttons report a click with activityIdsJson, which showActivities builds
 * each time it fills and shows the list, so a click before any call reports null. Fast-open runs
 * the given callback only when the engine supports tickets, and otherwise opens
 * EngineUpgradeDialog.
 */
package minigame.welfare

import android.app.Activity
import com.torviria.widget.dialog.d_2
import com.torviria.widget.dialog.e_2
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.view.ScrollableRecyclerView
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import app.grid.TypedItem
import app.evtenia.CommonHybridDataModel2
import app.report.welfare.GameListReport
import app.welfare2.ActivityDetailAdapter
import org.json.JSONArray
import org.json.JSONObject
import welfare2.WelfareItem

class WelfareDetailDialog(
    activity: Activity?,
    private val sourceId: String?,
    private val sourceTag: String?,
    private val sourceName: String?,
    onFastPlayClick: () -> Unit
) {

    private val scrollHelper = NestedScrollBinder()

    private var dialog: d_2? = null
    private var adapter: ActivityDetailAdapter? = null

    private var activityIdsJson: String? = null

    init {
        dialog = e_2(activity, -5)
            .t(activity?.getString(R.string.mini_welfare_game_welfare_dialog_title))
            .r(activity?.getString(R.string.mini_common_fast_open)){ _, _ ->
                if (activity == null) return@r
                if (CommonHybridDataModel2.isEngineTicketSupported(activity)) {
                    onFastPlayClick.invoke()
                } else {
                    EngineUpgradeDialog(activity)
                }

                GameListReport.reportActiveClick(activityIdsJson, "0", sourceId, sourceTag)
            }
            .q(activity?.getString(R.string.mini_game_activity_detail_dialog_close)) { _, _ ->
                GameListReport.reportActiveClick(activityIdsJson, "1", sourceId, sourceTag)
            }
            .c()
        dialog?.q(2)

        val dialogView = activity?.layoutInflater?.inflate(R.layout.mini_welfare_item_game_welfare_detail_list, null)
        dialog?.r(dialogView)

        val nsl = dialogView?.findViewById<NestedScrollLayout>(R.id.nsl_container)
        val list = dialogView?.findViewById<ScrollableRecyclerView>(R.id.rv_welfare_detail)
        list?.let {
            // The list is bound only when it was found; nsl may still be null.
            scrollHelper.bindScrollLayout(it, nsl)
        }
        // titleScrollable takes the value read once here and is not updated later.
        list?.titleScrollable = dialog?.j()?.isSupportScrollable

        list?.layoutManager = SuperLinearLayoutManager(activity)
        adapter = ActivityDetailAdapter()
        adapter?.setEmptyEnabled(false)
        adapter?.enableLoadMore(false)
        list?.adapter = adapter

        dialog?.p(false)
    }

    fun showActivities(data: ArrayList<TypedItem>?) {
        adapter?.replaceItems(data)
        dialog?.show()

        // The ids are rebuilt on every call, after the dialog is shown.
        activityIdsJson = buildActivityIdsJson(data, JSONArray())
    }

    /**
     * Example: WelfareItems with activity ids 7 and 9 give [{"acti_id":"7"},{"acti_id":"9"}]; any
     * other item gives "null", null data gives "[]", and an exception gives an empty string.
     */
    private fun buildActivityIdsJson(data: ArrayList<TypedItem>?, ja: JSONArray): String {
        try {
            if (data != null) {
                data.forEach {
                    val entry = JSONObject()
                    entry.put("acti_id", (it as? WelfareItem)?.activityDetail?.activityId.toString())
                    ja.put(entry)
                }
            }
            return ja.toString()
        } catch (e: Exception) {
            return ""
        }
    }

}
