/*
 * Shows a dialog that lists the quick games for one task key, lets the user add a game shortcut or
 * open a game, and reports exposure and clicks through StatReporter. The constructor builds the
 * dialog and wires the grid adapter, and show2 opens it and starts loading. Loading runs
 * TaskManager.getRangeGames, then a queryGameShortcuts task through HybridAppHelper, and only
 * after that result arrives is the adapter filled. Each item's shortcut state decides what its
 * child button does: state 1 installs a shortcut, and state 0 opens the game. The static handlers
 * in the companion object take the dialog instance and update its views, its adapter and whether
 * it stays open.
 */
package com.vivo.minigamecenter.widget

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.torviria.widget.dialog.VCustomScrollView
import com.torviria.widget.dialog.c_2
import com.torviria.widget.dialog.d_2
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.task.TaskManager
import com.vivo.minigamecenter.common.task.bean.TaskRangeGamesBean
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.welfare.adapter.WelfareRangeAdapter
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.state.ErrorView

import h7.GameLauncher

import l6.HybridAppHelper
import l6.NamedTask

import org.json.JSONArray
import org.json.JSONObject

import pa.GameWelfareRangeItem

import qc.BaseItem

import rc.OnItemChildClickListener
import rc.OnItemClickListener

import sa.StatReporter

import yg.EventBus

import n7.TimeUtils

/**
 * activity is only used through safe calls or passed on unchanged, and taskKey selects which range
 * games TaskManager returns.
 */
class RangeGamesDialog(
    private val activity: Activity?,
    private val taskKey: String?,
    private val sourceTag: String?
) {
    private val state: RangeState = RangeState()

    /**
     * The companion handlers reach this adapter through their dialog argument, so it must be set
     * before any task result can arrive.
     */
    private var adapter: WelfareRangeAdapter? = null
    private var dialog: c_2? = null

    /**
     * show2 makes the loading container visible, and only a successful shortcut query hides it.
     * The error view and the content group are swapped on every failure path.
     */
    private var loadingContainer: View? = null
    private var errorView: ErrorView? = null
    private var contentGroup: Group? = null

    init {
        // The cancel button's handler only sends a cancel statistic. The dialog is not on screen
        // until show2 is called.
        dialog = d_2(activity, -1)
            .q(activity?.getString(R.string.mini_game_welfare_game_task_range_game_title))
            .n(activity?.getString(R.string.mini_game_welfare_game_task_range_game_cancel)) { di: DialogInterface?, i: Int -> onCancelClicked(di, i) }
            .a()
        dialog?.l(2)

        // The layout is inflated with no parent. It is handed to the dialog at the end of init,
        // after the views, the grid and the listeners are set up.
        val contentView: View? = activity?.layoutInflater?.inflate(R.layout.mini_welfare_dialog_range_game, null)
        loadingContainer = contentView?.findViewById(R.id.loading_container)
        errorView = contentView?.findViewById<ErrorView>(R.id.error_view)
            .also { errorView ->
                errorView?.setOnRetryClickListener {
                    // A retry swaps the error view back to the content and reloads, without
                    // showing the loading container again.
                    this.errorView?.visibility = View.GONE
                    contentGroup?.visibility = View.VISIBLE
                    loadQuickGames()
                }
            }

        contentGroup = contentView?.findViewById(R.id.group)

        val recyclerView: RecyclerView? = contentView?.findViewById(R.id.rv_game_list)
        recyclerView?.layoutManager = SuperGridLayoutManager(activity, 3)
        adapter = WelfareRangeAdapter()

        // The listeners are set before the adapter is attached to the RecyclerView.
        bindListeners()
        recyclerView?.adapter = adapter

        dialog?.m(contentView)
    }

    fun getActivity(): Activity? {
        return activity
    }

    /**
     * Every item must be a GameWelfareRangeItem with a non-null GameBean, or the cast or the !!
     * throws. Only packages with gameType 1 are queried, but the whole list is passed on so the
     * result handler can update it. For example, items a (type 1) and b (type 2) send pkgNames
     * ["a"].
     */
    private fun queryShortcuts(data: ArrayList<BaseItem>) {
        val pkgs: ArrayList<String> = ArrayList<String>()
        for (d: BaseItem in data) {
            val bean: GameBean? = (d as GameWelfareRangeItem).getGameBean()
            val pkg: String = bean!!.pkgName
            if (bean.gameType == 1) {
                pkgs.add(pkg)
            }
        }
        val task: NamedTask = NamedTask("queryGameShortcuts")
        task.putStringArray(
            "pkgNames",
            pkgs.toTypedArray<String>()
        )
        // The callback forwards the result code and string, together with this dialog, to
        // onQueryShortcutsResult.
        HybridAppHelper.execute(
            activity,
            task
        ) { code, result -> onQueryShortcutsResult(data, this, code, result) }
    }

    /**
     * view is the tapped child view when it is a TextView, and null otherwise. onShortcutResult
     * handles the reply.
     */
    private fun addShortcut(bean: GameBean, view: TextView?, position: Int) {
        val task = NamedTask("InstallGameShortcut")
        task.putString(
            "pkgName",
            bean.pkgName
        )
        task.putString(
            "appName",
            bean.gameName
        )
        HybridAppHelper.execute(
            activity,
            task
        ) { code, data ->
            onShortcutResult(view, this, bean, position, code, data)
        }
    }

    /**
     * Each quick game becomes an item built from its icon, name and bean. A null bean or a null
     * game list leaves the list empty, and an empty list shows the error view.
     */
    private fun loadQuickGames() {
        TaskManager.getRangeGames(taskKey, object : TaskManager.TaskCallback {
            override fun onSuccess(taskRangeGamesBean: TaskRangeGamesBean?) {
                val data = ArrayList<BaseItem>()
                if (taskRangeGamesBean != null && taskRangeGamesBean.quickGames != null) {
                    for (bean in taskRangeGamesBean.quickGames!!) {
                        data.add(GameWelfareRangeItem(bean.icon, bean.gameName, bean))
                    }
                }

                if (data.isEmpty()) {
                    contentGroup?.visibility = View.GONE
                    errorView?.visibility = View.VISIBLE
                } else {
                    // The adapter is not filled here. That waits for the shortcut query, and
                    // exposure is reported once for each non-empty load.
                    queryShortcuts(data)

                    StatReporter.reportRangeGameExposure(
                        taskRangeGamesBean?.quickGames,
                        "1",
                        "0"
                    )
                }
            }

            override fun onFailure(error: String?) {
                contentGroup?.visibility = View.GONE
                errorView?.visibility = View.VISIBLE

                // The toast shows the failure text passed to onFailure.
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * The order matters: the dialog is shown first, then scrolling is turned off until
     * onQueryShortcutsResult turns it back on, and then the loading view appears before the
     * request starts.
     */
    fun show2() {
        dialog?.show()

        val listView: VCustomScrollView? = dialog?.g()
        listView?.setSupportScrollable(false)

        loadingContainer?.visibility = View.VISIBLE
        loadQuickGames()
    }

    private fun bindListeners() {
        adapter?.setLoadMoreEnabled(false)
        adapter?.setFooterEnabled(false)

        adapter?.setOnItemClickListener(object : OnItemClickListener<Any> {
            override fun onItemClick(d: BaseItem?, view: View, position: Int, viewType: Int) {
                // Items of any other type give a null bean, so nothing is launched for them.
                val bean: GameBean? = (if (d is GameWelfareRangeItem) d else null)?.getGameBean()
                if (bean != null) {
                    dialog?.dismiss()
                    GameLauncher.launchGame(
                        getActivity(),
                        bean.pkgName,
                        bean.gameVersionCode,
                        bean.screenOrient,
                        bean.downloadUrl,
                        bean.rpkCompressInfo,
                        bean.rpkUrlType,
                        "m_dialog_range_game",
                        null
                    )
                }

                // The click is reported even when no GameBean was found, with a null package name.
                StatReporter.reportRangeGameClick(
                    "1",
                    bean?.pkgName,
                    "1",
                    position.toString(),
                    "0"
                )
            }

        })
        // Only states 1 and 0 act. An item in state 2 ignores the child click.
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener<Any> {
            override fun onItemChildClick(
                d: BaseItem?,
                parentView: View,
                view: View,
                position: Int,
                viewType: Int
            ) {
                val bean: GameBean? = (if (d is GameWelfareRangeItem) d else null)?.getGameBean()
                if (bean != null) {
                    // 1: shortcut can be added, 0: no shortcut support, open the game instead
                    if ((d as GameWelfareRangeItem).getShortcutState() == 1) {
                        addShortcut(bean, view as? TextView, position)
                    }

                    if (d.getShortcutState() == 0) {
                        dialog?.dismiss()
                        GameLauncher.launchGame(
                            getActivity(),
                            bean.pkgName,
                            bean.gameVersionCode,
                            bean.screenOrient,
                            bean.downloadUrl,
                            bean.rpkCompressInfo,
                            bean.rpkUrlType,
                            "m_dialog_range_game",
                            null
                        )

                        StatReporter.reportRangeGameClick(
                            "1",
                            bean.pkgName,
                            "1",
                            position.toString(),
                            "0"
                        )
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Code 0 with a JSON array such as
         * [{"pkgName":"a","isExist":true},{"pkgName":"b","isExist":false}] sets item a to 2 and
         * item b to 1. Packages missing from the reply keep their current state.
         */
        private fun onQueryShortcutsResult(
            data: ArrayList<BaseItem>,
            dialog: RangeGamesDialog,
            code: Int,
            str: String?
        ) {
            if (code == 0) {
                try {
                    if (!TextUtils.isEmpty(str)) {
                        val map: MutableMap<String, Boolean> = HashMap()
                        val array: JSONArray = JSONArray(str)
                        for (i in 0 until array.length()) {
                            val item: JSONObject = array.getJSONObject(i)
                            val pkg: String = item.getString("pkgName")
                            val isExist: Boolean = item.getBoolean("isExist")
                            map[pkg] = isExist
                        }
                        // An empty or blank result leaves every item's shortcut state as it was.
                        if (map.isNotEmpty()) {
                            for (d: BaseItem in data) {
                                val bean: GameBean? = (d as GameWelfareRangeItem).getGameBean()
                                val pkg: String? = bean?.pkgName
                                if (map.keys.contains(pkg)) {
                                    // 2: shortcut already exists, 1: shortcut can be added
                                    d.setShortcutState(if (map[pkg]!!) 2 else 1)
                                }
                            }
                        }
                    }

                    // On success the handler turns scrolling back on, hides the loading view and
                    // hands the list to the adapter. A missing key or a wrong type in the JSON
                    // throws instead and shows the error view.
                    dialog.dialog?.g()?.setSupportScrollable(true)

                    dialog.loadingContainer?.visibility = View.GONE

                    dialog.adapter?.setData(data)
                } catch (e: Exception) {
                    e.printStackTrace()

                    dialog.contentGroup?.visibility = View.GONE
                    dialog.errorView?.visibility = View.VISIBLE
                }
            } else {
                dialog.contentGroup?.visibility = View.GONE
                dialog.errorView?.visibility = View.VISIBLE
            }
        }

        /**
         * On code 0 the tapped TextView is updated directly. Every adapter item with the same
         * package is also set to state 2, and the list is redrawn before the dialog closes.
         */
        private fun onShortcutResult(
            view: TextView?, dialog: RangeGamesDialog, bean: GameBean, position: Int, code: Int,
            data: String?
        ) {
            if (code == 0) {
                view?.setText(R.string.mini_top_has_added)
                view?.setBackgroundResource(R.drawable.mini_top_bg_recent_love_play_added)

                if (dialog.adapter != null) {
                    dialog.adapter?.getData()?.let {
                        if (it.isNotEmpty()) {
                            // This loop walks the adapter's current data, not the list that was
                            // sent in the earlier query.
                            for (d: BaseItem in dialog.adapter?.getData()!!) {
                                val b: GameBean? = (d as GameWelfareRangeItem).getGameBean()
                                if (b?.pkgName == bean.pkgName) {
                                    d.setShortcutState(2)
                                }
                            }

                            dialog.adapter?.notifyDataSetChanged()
                        }
                    }

                }

                Toast.makeText(dialog.activity, "若奖励没发放，可重新进入页面试试～", Toast.LENGTH_SHORT)
                    .show()
                // This posts the object built by TimeUtils.ofDelay(300L) on the default EventBus.
                EventBus
                    .getDefault()
                    .post(TimeUtils.ofDelay(300L))
                dialog.dialog?.dismiss()

                StatReporter.reportRangeGameClick(
                    "2",
                    bean.pkgName,
                    "1",
                    position.toString(),
                    "1"
                )
            } else {
                // When the shortcut install fails, the handler shows a toast, closes the dialog
                // and opens the game instead.
                Toast.makeText(dialog.activity, dialog.activity?.getString(R.string.mini_game_range_game_add_failed), Toast.LENGTH_SHORT).show()
                dialog.dialog?.dismiss()
                GameLauncher.launchGame(
                    dialog.activity,
                    bean.pkgName,
                    bean.gameVersionCode,
                    bean.screenOrient,
                    bean.downloadUrl,
                    bean.rpkCompressInfo,
                    bean.rpkUrlType,
                    "m_dialog_range_game",
                    null
                )
            }
        }

        /**
         * Both arguments are ignored. The cancel is reported with an empty package and an empty
         * position.
         */
        private fun onCancelClicked(di: DialogInterface?, i: Int) {
            StatReporter.reportRangeGameClick(
                "0",
                "",
                "1",
                "",
                "0"
            )
        }
    }


}
