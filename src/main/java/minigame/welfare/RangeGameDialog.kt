/*
 * Shows a dialog listing the games attached to one task, and lets the user launch a game or add a
 * shortcut for it. show4 shows the loading view and calls loadRangeGames, which turns the task's
 * games into GameItem rows. queryShortcuts then asks the hybrid host which games already have a
 * shortcut and sets each row's index before the adapter gets the rows. A row's index decides what
 * a child click does: 0 launches the game, 1 installs a shortcut, and createShortcut sets it to 2
 * after a successful install. Every failure path hides the content group and shows the blank error
 * view, whose reload action reverses this and loads again.
 */
package minigame.welfare

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.torviria.widget.dialog.d_2
import com.torviria.widget.dialog.e_2
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.task.TaskManager
import com.vivo.minigamecenter.common.task.bean.TaskRangeGamesBean
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.state.ErrorView
import app.grid.TypedItem
import app.grid.listener.ChildClickListener
import app.grid.listener.ItemClickListener
import app.gamestart.GameStartHelper
import app.report.welfare.GameListReport
import app.state.TimestampHolder
import app.welfare2.RangeGameAdapter
import org.greenrobot.eventbus.EventBus
import hybrid.HybridRequest
import hybrid.HybridSdk
import org.json.JSONArray
import welfare2.GameItem

/**
 * activity is nullable; when it is null no view is inflated, so the view fields stay null and the
 * ?. calls skip their UI work.
 */
class RangeGameDialog(val activity: Activity?, private val taskKey: String?, private val source: String?) {
    private var dialog: d_2? = null
    private var loadingView: View? = null
    private var errorView: ErrorView? = null
    private var contentGroup: Group? = null
    private var adapter: RangeGameAdapter? = null

    init {
        // The cancel button only reports a pop click; its first argument is "0", against "1" for
        // launches and "2" for shortcut installs in this class.
        dialog = e_2(activity, -1)
            .t(activity?.getString(R.string.mini_game_welfare_game_task_range_game_title))
            .q(activity?.getString(R.string.mini_game_welfare_game_task_range_game_cancel)) { _, _ ->
                GameListReport.reportPopClick("0", "", "1", "", "0")
            }
            .c()
        dialog?.q(2)

        val dialogView = activity?.layoutInflater?.inflate(R.layout.mini_welfare_dialog_range_game, null)
        loadingView = dialogView?.findViewById(R.id.loading_container)
        errorView = dialogView?.findViewById(R.id.error_view)
        // Reload undoes what the failure paths set, showing the content group again and hiding the
        // blank view, before it repeats the request; the loading view is not touched here.
        errorView?.setReloadAction {
            errorView?.visibility = View.GONE
            errorView?.hideBlank()
            contentGroup?.visibility = View.VISIBLE
            loadRangeGames()
        }
        contentGroup = dialogView?.findViewById(R.id.group)
        val list: RecyclerView? = dialogView?.findViewById(R.id.rv_game_list)
        // Games are laid out in a three-column grid.
        list?.layoutManager = SuperGridLayoutManager(activity, 3)
        adapter = RangeGameAdapter()
        // Listeners are attached before the adapter is set on the list, so rows are clickable from
        // their first bind.
        initAdapter()
        list?.adapter = adapter
        dialog?.r(dialogView)
    }

    private fun initAdapter() {
        if (adapter == null) return
        adapter!!.enableLoadMore(false)
        adapter!!.setEmptyEnabled(false)
        adapter!!.setItemClickListener(object : ItemClickListener<TypedItem> {
            override fun onItemClick(item: TypedItem?, view: View, position: Int, eventCode: Int) {
                // A row that is not a GameItem, or that has no game, launches nothing.
                val model = item as? GameItem
                val gameModel = model?.game
                if (gameModel != null) {
                    dialog?.dismiss()
                    GameStartHelper.startGame(
                        activity, gameModel.pkgName,
                        gameModel.gameVersionCode, gameModel.screenOrient, gameModel.downloadUrl,
                        gameModel.rpkCompressInfo, gameModel.rpkUrlType, "m_dialog_range_game", null
                    )
                }
                // The report is outside the null check, so it fires for every row click, with a
                // null package name when nothing launched.
                GameListReport.reportPopClick("1", gameModel?.pkgName, "1", position.toString(), "0")
            }
        })
        adapter!!.setChildClickListener(object : ChildClickListener<TypedItem> {
            override fun onChildClick(item: TypedItem?, parentView: View, view: View, position: Int, eventCode: Int) {
                val model = item as? GameItem
                val gameModel = model?.game
                if (model != null && gameModel != null) {
                    // Index 1 installs a shortcut and passes the tapped child as a TextView so its
                    // label can change; index 0 dismisses and launches like a row click; any other
                    // index, such as 2, does nothing.
                    if (model.index == 1) {
                        createShortcut(gameModel, view as? TextView, position)
                    }
                    if (model.index == 0) {
                        dialog?.dismiss()
                        GameStartHelper.startGame(
                            activity, gameModel.pkgName,
                            gameModel.gameVersionCode, gameModel.screenOrient, gameModel.downloadUrl,
                            gameModel.rpkCompressInfo, gameModel.rpkUrlType, "m_dialog_range_game", null
                        )
                        GameListReport.reportPopClick("1", gameModel.pkgName, "1", position.toString(), "0")
                    }
                }
            }
        })
    }

    fun show4() {
        dialog?.show()
        // setSupportScrollable is set false here and only set back to true after a successful
        // shortcut query.
        dialog?.j()?.setSupportScrollable(false)
        loadingView?.visibility = View.VISIBLE
        loadRangeGames()
    }

    /**
     * The adapter is not filled here; non-empty results go on to queryShortcuts first.
     */
    private fun loadRangeGames() {
        TaskManager.requestRangeGames(taskKey, object : TaskManager.RangeGamesListener {
            override fun onRangeGames(model: TaskRangeGamesBean) {
                val list = ArrayList<TypedItem>()
                // A null quickGames gives an empty list and the blank state, with no toast.
                model?.quickGames?.forEach {
                    list.add(GameItem(it.icon, it.gameName, it))
                }
                if (list.isNullOrEmpty()) {
                    contentGroup?.visibility = View.GONE
                    errorView?.visibility = View.VISIBLE
                    errorView?.showBlank()
                } else {
                    // The games report is sent as soon as the list is known, before the shortcut
                    // reply arrives.
                    queryShortcuts(list)
                    GameListReport.reportGameArray(model?.quickGames, "1", "0")
                }
            }

            override fun onRangeError(code: String?) {
                contentGroup?.visibility = View.GONE
                errorView?.visibility = View.VISIBLE
                errorView?.showBlank()
                // The error code itself is the toast text.
                Toast.makeText(activity, code, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun queryShortcuts(items: ArrayList<TypedItem>) {
        val pkgNames = ArrayList<String>()
        items.forEach {
            // Requires every item to be a GameItem with a non-null game and pkgName, or !! throws;
            // loadRangeGames only builds GameItems.
            val model = ((it as GameItem).game)!!
            val pkgName = model.pkgName!!
            // Only games with gameType 1 are queried, so other games keep the index that GameItem
            // gives them.
            if (model.gameType == 1) {
                pkgNames.add(pkgName)
            }
        }
        val request = HybridRequest("queryGameShortcuts")
        // The request is sent even when no package qualified.
        request.putStringArray("pkgNames", pkgNames.toTypedArray())
        HybridSdk.send(activity, request) { errorCode, result ->
            if (errorCode == 0) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        val isExist = HashMap<String, Boolean>()
                        // The reply is read as an array of objects with pkgName and isExist, e.g.
                        // [{"pkgName":"a","isExist":true},{"pkgName":"b","isExist":false}] sets
                        // a's index to 2 and b's to 1.
                        val list = JSONArray(result)
                        for (i in 0 until list.length()) {
                            val item = list.getJSONObject(i)
                            isExist[item.getString("pkgName")] = item.getBoolean("isExist")
                        }
                        // An empty reply leaves every item's index as it was.
                        if (isExist.isNotEmpty()) {
                            for (item in items) {
                                val pkgName = (item as GameItem).game?.pkgName
                                // Packages absent from the reply keep their current index.
                                if (isExist.keys.contains(pkgName)) {
                                    item.index = if (isExist[pkgName]!!) 2 else 1
                                }
                            }
                        }
                    }
                    // An empty result string skips parsing but still shows the items.
                    dialog?.j()?.setSupportScrollable(true)
                    loadingView?.visibility = View.GONE
                    adapter?.replaceItems(items)
                } catch (e: Exception) {
                    e.printStackTrace()
                    contentGroup?.visibility = View.GONE
                    errorView?.visibility = View.VISIBLE
                    errorView?.showBlank()
                }
            } else {
                contentGroup?.visibility = View.GONE
                errorView?.visibility = View.VISIBLE
                errorView?.showBlank()
            }
        }
    }

    /**
     * On success every row with the same package is set to index 2, so later child clicks on it do
     * nothing; on failure the game is launched directly instead.
     */
    private fun createShortcut(model: GameBean, view: TextView?, position: Int) {
        val request = HybridRequest("InstallGameShortcut")
        request.putString("pkgName", model.pkgName)
        request.putString("appName", model.gameName)
        HybridSdk.send(activity, request) { errorCode, _ ->
            if (errorCode == 0) {
                view?.setText(R.string.mini_top_has_added)
                view?.setBackgroundResource(R.drawable.mini_top_bg_recent_love_play_added)

                val items = adapter?.getItems()
                if (!items.isNullOrEmpty()) {
                    for (item in items) {
                        val itemModel = item as GameItem
                        if (itemModel.game?.pkgName == model.pkgName) {
                            itemModel.index = 2
                        }
                    }
                    // notifyDataSetChanged rebinds the rows so they reflect the new index.
                    adapter?.notifyDataSetChanged()
                }

                Toast.makeText(activity, "若奖励没发放，可重新进入页面试试～", Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(TimestampHolder.setTimestamp(300L))
                dialog?.dismiss()
                GameListReport.reportPopClick("2", model.pkgName, "1", position.toString(), "1")
            } else {
                Toast.makeText(activity, activity?.getString(R.string.mini_game_range_game_add_failed), Toast.LENGTH_SHORT)
                    .show()
                dialog?.dismiss()
                GameStartHelper.startGame(
                    activity, model.pkgName,
                    model.gameVersionCode, model.screenOrient, model.downloadUrl,
                    model.rpkCompressInfo, model.rpkUrlType, "m_dialog_range_game", null
                )
            }
        }
    }
}
