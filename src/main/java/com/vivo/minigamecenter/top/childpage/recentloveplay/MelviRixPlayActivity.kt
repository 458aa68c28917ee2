/*
 * Shows a grid of recently played games and lets the user start a game or add it to the desktop.
 * onInit finds the views. onDetach then builds the adapter, layout manager and click listeners,
 * and asks the presenter for the list. The presenter answers through showGames, setLoadingState,
 * showEmpty and updateInstallStatus. The games field keeps the last list, null entries included,
 * and is shared by onResume's re-query and the shortcut callback. Every click that starts a game
 * or adds a shortcut sends an immediate tracking event.
 */
package com.vivo.minigamecenter.top.childpage.recentloveplay

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import accessibility.addLastItemFocusListener
import app.gamestart.GameStartHelper
import app.grid.AdapterSpanSizeLookup
import app.grid.TypedItem
import app.report.DataReportUtils
import app.resources.LoadMoreViewHolder
import app.ui2.ListUtils
import app.util5.WorkerThread
import com.vivo.game.download.GameDownloader
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.base.BaseIntentActivity
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.NavigationBarLifecycleObserver
import com.vivo.minigamecenter.core.utils.SpanCountUtils
import com.vivo.minigamecenter.top.R.color as ColorIds
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.R.string as StringIds
import com.vivo.minigamecenter.widgets.LoadView
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.state.BlankView
import exposure.ExposureReporter
import hybrid.HybridRequest
import hybrid.HybridSdk
import app.grid.listener.ChildClickListener
import app.grid.listener.ItemClickListener
import app.grid.layout.LayoutProvider

class MelviRixPlayActivity : BaseIntentActivity<ChildRecentPlayPresenter>(), ChildRecentPlayView {

  private var loadView: LoadView? = null
  private var adapter: ChildRecentPageAdapter? = null
  private var recyclerView: RecyclerView? = null
  /**
   * Last list from the presenter, with null entries kept; the adapter only ever receives the
   * non-null ones. showGames replaces this list, while updateInstallStatus refills it in place.
   */
  private var games: MutableList<BaseGameItem?> = ArrayList()

  /**
   * The header is bound to the list's scrolling. If the list id is not found, recyclerView stays
   * null, and onDetach requires it to be set.
   */
  override fun onInit() {
    loadView = findViewById<LoadView?>(ResourceIds.layout_load_data)
    val headerView = findViewById<MiniHeaderView2?>(ResourceIds.header_title)?.apply {
      setTitle(StringIds.mini_top_recent_love_play)
    }
    findViewById<RecyclerView?>(ResourceIds.recycleview_recent_love_play)?.let { scrollView ->
      recyclerView = scrollView.also {
        headerView?.bindScrollListener(scrollView, true)
        addLastItemFocusListener(scrollView)
      }
    }
  }

  override fun getLayoutId(): Int = LayoutRes.mini_top_rencent_love_play_activity_view

  override fun createPresenter(): ChildRecentPlayPresenter {
    return ChildRecentPlayPresenter(this, this)
  }

  override fun showGames(data: List<BaseGameItem?>) {
    // This runs before replaceItems, so it checks the previous rows. On the first load, with no
    // rows yet, the load view switches to the list.
    updateEmptyState()
    // toMutableList makes a copy, so a later clear in updateInstallStatus leaves the caller's list
    // untouched.
    games = data.toMutableList()
    adapter?.replaceItems(ArrayList(data.filterNotNull()))
    adapter?.loadMoreEnd()
    ExposureReporter.getOrCreatePageTracker(getTagName())?.scheduleCheck()
    // Passes the full list, nulls included, not the filtered rows given to the adapter.
    presenter?.queryHybridHistory(data)
  }

  /**
   * Both cases show the loading state; only an error adds a short toast.
   */
  override fun setLoadingState(hasError: Boolean) {
    loadView?.showLoading()
    if (hasError) {
      Toast.makeText(this, "网络请求错误，请重试", Toast.LENGTH_SHORT).show()
    }
  }

  /**
   * The adapter's error view is the BlankView set in onDetach.
   */
  override fun showEmpty() {
    loadView?.visibility = View.GONE
    adapter?.showErrorView()
  }

  /**
   * Sets up the whole page and issues the first request. recyclerView must already hold the list
   * found in onInit, because LoadMoreViewHolder takes it with !!.
   */
  override fun onDetach() {
    applyStatusBarColor()
    lifecycle.addObserver(NavigationBarLifecycleObserver())

    adapter = ChildRecentPageAdapter().apply {
      enableLoadMore(true)
      setEmptyEnabled(true)
      // The column count comes from SpanCountUtils.getRankSpanCount for this activity.
      recyclerView?.layoutManager = SuperGridLayoutManager(
        this@MelviRixPlayActivity,
        SpanCountUtils.getRankSpanCount(this@MelviRixPlayActivity)
      )
      // With no animator, the list replacement in updateInstallStatus shows without
      // animation.
      recyclerView?.itemAnimator = null
      setErrorView(BlankView.create(this@MelviRixPlayActivity))
      headerProvider = HeaderItem()
      setLoadMoreView(LoadMoreViewHolder(recyclerView!!))
    }

    // Reload passes true to requestRecentGames, while the first request below passes false.
    loadView?.setReloadAction {
      loadView?.showContent()
      presenter?.requestRecentGames(true)
    }
    loadView?.showContent()

    adapter?.apply {

      setItemClickListener(object : ItemClickListener<RecentGameItem> {
        override fun onItemClick(
          item: TypedItem?,
          view: View,
          position: Int,
          subPosition: Int
        ) {
          // Clicks on any other item type are ignored.
          if (item !is RecentGameItem) {
            return
          }
          // 81: placeholder item
          if (item.itemViewType == 81) {
            return
          }
          item.gameBean.let {
            GameStartHelper.startGame(
              this@MelviRixPlayActivity,
              it.pkgName,
              it.gameVersionCode,
              it.screenOrient,
              it.downloadUrl,
              it.rpkCompressInfo,
              it.rpkUrlType,
              "zaiwanduilie",
              null
            )
            GameStartHelper.addQuickGame(it)
            // A label of 1 or 2 is reported as rec_label 1 and any other label as 0; for example,
            // label 2 gives 1 and label 3 gives 0. The child click path reports the raw label
            // instead.
            val flag = it.label == 1 || it.label == 2
            reportGameClick(
              it.gameps, position, it.pkgName,
              it.recommendFlag, if (flag) 1 else 0,
              it.gameType, if (it.apkActiveStatus == 1) 1 else 0,
              it.testStrategy
            )
          }
        }
      })

      setChildClickListener(object : ChildClickListener<TypedItem> {
        override fun onChildClick(
          item: TypedItem?,
          parentView: View,
          view: View,
          position: Int,
          subPosition: Int
        ) {
          if (item !is RecentGameItem) {
            return
          }

          if (item.itemViewType == 81) {
            return
          }

          val appInfo = item.gameBean
          // itemPosition selects the action: 1 is the shortcut button, which must be a TextView,
          // and 0 starts the game. Other values, such as the 3 set after a successful shortcut, do
          // nothing.
          if (item.itemPosition == 1) {
            if (view !is TextView) {
              return
            }
            installGameShortcut(appInfo, view)
            reportRecommendClick(
              appInfo.gameps, position, appInfo.pkgName,
              appInfo.recommendFlag, appInfo.label
            )
          } else if (0 == item.itemPosition) {
            GameStartHelper.startGame(
              this@MelviRixPlayActivity,
              appInfo.pkgName,
              appInfo.gameVersionCode,
              appInfo.screenOrient,
              appInfo.downloadUrl,
              appInfo.rpkCompressInfo,
              appInfo.rpkUrlType,
              "zaiwanduilie",
              null
            )
            GameStartHelper.addQuickGame(appInfo)
            // Here rec_label is the raw label, not the 0/1 flag used by the item click.
            reportGameClick(
              appInfo.gameps, position, appInfo.pkgName,
              appInfo.recommendFlag, appInfo.label, appInfo.gameType,
              if (appInfo.apkActiveStatus == 1) 1 else 0,
              testStrategy = appInfo.testStrategy
            )
          }
        }
      })
    }

    presenter?.requestRecentGames(false)
    recyclerView?.adapter = adapter
    (recyclerView?.layoutManager as GridLayoutManager).spanSizeLookup =
      AdapterSpanSizeLookup(recyclerView, null)
    // Every tracker call on this page uses the key getTagName, so attach, scheduleCheck,
    // checkExposure and release all act on the same tracker.
    ExposureReporter.getOrCreatePageTracker(getTagName())?.attachTo(recyclerView)
  }

  /**
   * Acts only when the adapter has no rows yet; a null adapter also counts as empty.
   */
  private fun updateEmptyState() {
    if (adapter?.getItemList().isNullOrEmpty()) {
      loadView?.switchWithAnimation(recyclerView)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // The adapter and layout manager are detached before the tracker for this page is released.
    recyclerView?.adapter = null
    recyclerView?.layoutManager = null
    ExposureReporter.getOrCreatePageTracker(getTagName())?.release()
  }

  override fun onPause() {
    super.onPause()
    ExposureReporter.getOrCreatePageTracker(getTagName())?.checkExposure(false)
  }

  override fun onResume() {
    super.onResume()
    // Re-queries with the stored list on each resume, so install status is looked up again after
    // returning to the page.
    presenter?.queryHybridHistory(this.games)
    ExposureReporter.getOrCreatePageTracker(getTagName())?.checkExposure(true)
    // Runs the download scheduler refresh on a worker thread instead of the main thread.
    WorkerThread.post { GameDownloader.refreshScheduler() }
  }

  private fun reportRecommendClick(
    gameps: String?, position: Int, pkgName: String?,
    returnType: Int?, recLabel: Int?,
  ) {
    val map = HashMap<String, String?>()
    map["gameps"] = gameps
    map["position"] = position.toString()
    map["package"] = pkgName
    // toString on a nullable Int turns null into the text "null".
    map["return_type"] = returnType.toString()
    map["rec_label"] = recLabel.toString()

    DataReportUtils.traceImmediateEvent(
      "017|001|323|113",
      2,
      map
    )
  }

  private fun reportGameClick(
    gameps: String?, position: Int, pkgName: String?,
    returnType: Int?, recLabel: Int?, gameType: Int?,
    isLoadedUnopenedGame: Int?, testStrategy: String?
  ) {
    val map = HashMap<String, String?>()
    map["gameps"] = gameps
    map["position"] = position.toString()
    map["package"] = pkgName
    map["return_type"] = returnType.toString()
    map["rec_label"] = recLabel.toString()
    map["game_type"] = gameType.toString()
    // is_loaded_unopened_game is added only for gameType 3. For example, gameType 3 with
    // apkActiveStatus 1 adds "1", and gameType 1 adds no key.
    if (gameType == 3) {
      map["is_loaded_unopened_game"] = isLoadedUnopenedGame.toString()
    }
    if (testStrategy != null) {
      map["testStrategy"] = testStrategy
    }
    DataReportUtils.traceImmediateEvent(
      "017|001|01|113",
      2,
      map
    )
  }

  /**
   * A null or empty list is ignored and the current rows stay. Otherwise the adapter's rows are
   * replaced with the new non-null items.
   */
  override fun updateInstallStatus(melviRixPlayGames: List<BaseGameItem?>) {
    if (ListUtils.isNullOrEmpty(melviRixPlayGames)) {
      return
    }
    // When the list is empty, clear is skipped, and addAll alone fills it.
    val oldSize = games.size
    // A copy: the list given may be this page's own (onResume's query), which clear() would empty.
    val newGames = melviRixPlayGames.toList()
    if (oldSize > 0) {
      games.clear()
    }
    games.addAll(newGames)
    // The adapter gets a fresh ArrayList, not a view of games.
    adapter?.replaceItems(ArrayList(newGames.filterNotNull()))
  }

  /**
   * Supplies the header layout that the adapter uses as its headerProvider.
   */
  class HeaderItem : LayoutProvider() {
    override fun getLayoutId(): Int = LayoutRes.mini_top_view_game_list_header
  }

  // 安装游戏快捷方式
  private fun installGameShortcut(bean: GameBean, textView: TextView?) {
    val hybridShortcut =
      HybridRequest("InstallGameShortcut").apply {
        putString("pkgName", bean.pkgName)
        putString("appName", bean.gameName)
      }
    // Response code 0 means success. The button then switches to the added text, colour and
    // background, and the matching rows get itemPosition 3. Any other code shows the failure
    // toast.
    HybridSdk.send(this, hybridShortcut) { rspCode, _ ->
      if (rspCode == 0) {
        textView?.setText(StringIds.mini_top_has_added)
        textView?.setTextColor(resources.getColor(ColorIds.mini_color_FAC800))
        textView?.setBackgroundResource(DrawableIds.mini_top_child_rlp_added_bg)
        VLog.d("ChildRecentViewHolder", "Succeed")
        // Marks every row with the same package name, not only the clicked one, so later child
        // clicks on those rows match neither branch.
        for (baseGameItem in games) {
          if (baseGameItem is RecentGameItem) {
            if (baseGameItem.gameBean.pkgName == bean.pkgName) {
              baseGameItem.itemPosition = 3
            }
          }
        }
      } else {
        Toast.makeText(
          this@MelviRixPlayActivity,
          resources.getString(StringIds.mini_common_add_to_desktop_failed),
          Toast.LENGTH_SHORT
        ).show()
        VLog.d("ChildRecentViewHolder", "Failed")
      }
    }
  }
}
