/*
 * Shows a horizontal row of up to 15 games from a MelviRixPlayData card, with a header whose
 * "more" action opens another page. initView runs first: it finds the header and container and
 * installs an exposure provider that reads cardData lazily. onBindData records the card, clears
 * the previous children and builds one view per game through addGameItem. Each game type gets its
 * own layout, click handling and click report through reportItemClick. Binding also starts a
 * coroutine scope that follows activation-status updates to toggle red dots, and onRecycle cancels
 * that scope and releases the plugin icon views.
 */
package com.vivo.minigamecenter.top.holder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.platform.center.core.utils.DeviceUtils
import app.platform.center.core.utils.DimenUtils
import app.platform.center.core.utils.ExposureHelper
import app.platform.center.core.utils.image.GlideUtils
import app.platform.center.core.utils.trace.exposure.ExposureData
import app.platform.center.core.utils.trace.exposure.ExposureDataProvider
import app.platform.center.core.utils.trace.exposure.ExposureItem
import app.platform.center.core.utils.trace.report.ReportUtils
import app.platform.center.game.record.GameReporter
import app.platform.center.game.start.GameStartParams
import app.router.VRouter
import com.vivo.minigamecenter.top.R
import app.platform.center.top.card.MelviRixPlayData
import app.platform.center.top.exposure.MelviRixExposureGroup
import app.platform.center.top.exposure.data.MelviRixItemExposure
import app.platform.center.top.launch.GameStarter
import app.platform.center.widget.accessibility.AccessibilityUtils
import app.platform.center.widget.recycler.BaseCardData
import app.platform.center.widget.recycler.BaseViewHolder
import app.platform.center.widget.recycler.util.list.ListUtils
import com.vivo.apf.sdk.floatball.ApfFloatBallManager
import com.vivo.apf.sdk.pm.ActivateStatusManager
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.apf.sdk.widget.ApfGameIconView
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.routerapi.solution.navigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

class MelviRixPlayItemViewHolder(parent: ViewGroup, layoutId: Int) : BaseViewHolder<MelviRixPlayData>(parent, layoutId) {

    /**
     * Taken from the parent's context once and reused for every item inflated in addGameItem.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(parent.context)

    private var headerView: CardHeaderView? = null
    private var cardData: MelviRixPlayData? = null

    private var container: LinearLayout? = null

    /**
     * Collects only the icon views of gameType 3 items so onRecycle can release them; it is
     * cleared at the start of each bind.
     */
    private var gameIconViews: ArrayList<ApfGameIconView>? = ArrayList()

    /**
     * Replaced on every bind and cancelled on rebind and on recycle, so at most one status
     * collection runs per holder.
     */
    private var scope: CoroutineScope? = null
    override fun onBindData(data: BaseCardData?, position: Int) {
        data ?: return
        val cardData = data as MelviRixPlayData
        this.cardData = cardData

        // Holders are reused, so children and icon views from an earlier card must go before new
        // ones are added.
        container?.removeAllViews()
        gameIconViews?.clear()

        val gameBeans = cardData.games
        // With no game list the method stops here: the row stays empty, the header listener is not
        // set again and no status collection starts.
        gameBeans ?: return

        val childCount = gameBeans.size

        // Caps the row at 15 entries; 20 games add indices 0..14, while 7 games add 0..6. A null
        // GameBean adds no view, so container positions can lag behind list indices.
        if (childCount >= 15) {
            for (i in 0..14) {
                val gameBean = gameBeans[i]
                addGameItem(i, gameBean)
            }
        } else {
            for (i in 0 until childCount) {
                val gameBean = gameBeans[i]
                addGameItem(i, gameBean)
            }
        }

        // Overrides the right margin set in addGameItem on the last child only. With an empty
        // container getChildAt(-1) returns null, and no margin is changed.
        val lastChildLP = container?.getChildAt(container?.childCount!! - 1)?.layoutParams as? LinearLayout.LayoutParams
        lastChildLP?.rightMargin = rootView.context.resources.getDimension(R.dimen.foldable_page_top_recent_list_margin_right).toInt()

        // The "more" action routes to "/melvirix" and reports its own trace event with no
        // parameters.
        headerView?.setOnMoreClickListener {
            VRouter.navigation(
                rootView.context,
                "/melvirix"
            )
            ReportUtils.traceEvent(
                "001|012|275|113",
                2,
                null
            )
        }
        itemView.findViewById<HorizontalScrollView>(R.id.recent_love_play_horizontal_scroll_view)?.let {
            AccessibilityUtils.accessibilityScrollView(it)
        }
        itemView.findViewById<HorizontalScrollView>(R.id.recent_love_play_horizontal_scroll_view)?.let {
            AccessibilityUtils.accessibilityScrollView(it)
        }

        // The previous bind's collector is stopped before a new scope is created, so old emissions
        // cannot touch views from this bind.
        scope?.cancel()
        scope = CoroutineScope(SupervisorJob())
        ActivateStatusManager.getActivateStatusFlow().onEach {
            // Emissions may arrive off the main thread, so the views are only read and changed on
            // Dispatchers.Main.
            withContext(Dispatchers.Main) {
                container?.children?.forEach { child ->
                    if (child is ConstraintLayout) {
                        // Only gameType 3 items get their package name as a tag. Rpk items have a
                        // null tag and are matched only by an emission whose package name is also
                        // null.
                        val pkgName = child.tag as String?
                        if (pkgName == it.pkgName) {
                            val redDot = child.findViewById<View>(R.id.red_dot)
                            // Status 1 shows the dot and adds the package to the shared red-dot
                            // set; any other status hides it and removes the package, so view and
                            // set stay in step.
                            if (it.status == 1) {
                                redDot.visibility = View.VISIBLE
                                ApfFloatBallManager.getRedDotPkgSet().add(it.pkgName)
                            } else {
                                redDot.visibility = View.GONE
                                ApfFloatBallManager.getRedDotPkgSet().remove(it.pkgName)
                            }
                        }
                    }
                }
            }

        }.launchIn(scope!!)
    }

    override fun initView(itemView: View) {
        headerView = itemView.findViewById(R.id.header)
        headerView?.setViewData(
            CardHeaderView.ViewData(
                itemView.context.getString(R.string.mini_top_recent_love_play)
            )
        )
        container = itemView.findViewById(R.id.ll_container_recent_love_play)
        (itemView as? ExposureRelativeLayout)?.setDataProvider(object : ExposureDataProvider {
            override fun exposureItem(): ExposureItem? {
                return if (cardData == null) null else MelviRixExposureGroup()
            }

            override fun pkgNameAt(position: Int): String? {
                // Looks up by list index; an index past the end gives null rather than throwing.
                return if (cardData != null) cardData?.games?.getOrNull(position)?.pkgName else null
            }

            // Builds one entry for each displayed game (at most 15), with its list index as the position;
            // the position argument only decides whether anything is returned.
            override fun exposureItems(position: Int): List<ExposureData> {
                if (cardData == null) return emptyList()
                val gameBeans = cardData?.games
                if (gameBeans != null && !ListUtils.isEmpty(gameBeans) && position < gameBeans.size) {
                    val list = ArrayList<ExposureData>()
                    for (i in 0 until minOf(gameBeans.size, 15)) {
                        val gameBean = gameBeans[i]
                        // Labels 1 and 2 both count as recommended and become 1. An
                        // apkActiveStatus of 1 becomes 1, and every other value becomes 0.
                        val isRecFlag = gameBean.label == 1 || gameBean.label == 2
                        val item = MelviRixItemExposure(gameBean.gameps, gameBean.pkgName, i.toString(), gameBean.recommendFlag, if (isRecFlag) 1 else 0, gameBean.gameType, if (gameBean.apkActiveStatus == 1) 1 else 0)
                        list.add(item)
                    }
                    return list
                }
                return emptyList()
            }

            override fun exposureParent(): ViewGroup? {
                return null
            }
        })
    }

    override fun onRecycle() {
        super.onRecycle()
        // Only plugin icon views are in this list; rpk icons are loaded through GlideUtils and
        // need no release here.
        for (iconView in gameIconViews!!) {
            iconView.release()
        }
        scope?.cancel()
    }

    /**
     * 添加具体的游戏项
     */
    fun addGameItem(index: Int, gameBean: GameBean?) {
        // The rpk layout is the default. gameType 3 replaces it, and any type other than 1 or 3
        // keeps this layout with no click listener and no icon.
        var view = inflater.inflate(R.layout.mini_top_sub_item_recently_love_rpk, null)
        gameBean ?: return
        when (gameBean.gameType) {
            3 -> {
                view = inflater.inflate(R.layout.mini_top_sub_item_recently_love_plugin_apk, null)
                view.setOnClickListener {

                    // Clicks on plugin games go through GameViewClickManager instead of
                    // GameStarter, and the click is reported with gameType 3.
                    GameViewClickManager.onGameClick(rootView.context, gameBean, false)
                    var isRec = false
                    when (gameBean.label) {
                        1, 2 -> isRec = true
                    }
                    reportItemClick(
                        adapterPosition, gameBean.pkgName, gameBean.recommendFlag, if (isRec) 1 else 0,
                        gameBean.gameps, 3, if (gameBean.apkActiveStatus == 1) 1 else 0
                    )
                }

                val gameIconViewApk = view.findViewById<ApfGameIconView>(R.id.iv_icon)
                gameIconViewApk?.bindData(ApfGameIconView.ViewData(gameBean))
                // Kept so onRecycle can release this icon view when the holder is reused.
                gameIconViews?.add(gameIconViewApk)
                // The activation-status collector in onBindData matches red dots by this tag.
                view.tag = gameBean.pkgName
            }
            1 -> {
                view.setOnClickListener {
                    // Start params carry the page source "m_recent_love", the card's
                    // adapterPosition and the item's index within the row.
                    val params = GameStartParams(
                        gameBean.pkgName,
                        "m_recent_love",
                        adapterPosition,
                        index,
                        gameBean.gameVersionCode,
                        gameBean.screenOrient,
                        gameBean.downloadUrl,
                        gameBean.rpkCompressInfo,
                        gameBean.rpkUrlType
                    )
                    params.setPageSource("m_recent_love")
                    // The game is started first, then the launch is recorded, then the click is
                    // reported with gameType 1.
                    GameStarter.startGame(rootView.context, params)
                    GameReporter.recordLaunch(gameBean)
                    var isRec = false
                    when (gameBean.label) {
                        1, 2 -> isRec = true
                    }
                    reportItemClick(
                        adapterPosition, gameBean.pkgName, gameBean.recommendFlag, if (isRec) 1 else 0,
                        gameBean.gameps, 1, if (gameBean.apkActiveStatus == 1) 1 else 0
                    )
                }

                val iconIV = view.findViewById<ImageView>(R.id.iv_icon)
                // 加载图标
                GlideUtils.loadIcon(iconIV, gameBean.icon,
                    R.drawable.mini_common_default_recent_love_game_icon,
                    R.drawable.mini_common_mask_game_icon)

            }
        }

        val rlContainer = view.findViewById<View>(R.id.container)
        // Registers the item's inner container with the exposure helper so the item can be tracked
        // when visible.
        ExposureHelper.register(rlContainer)

        val gameNameText = view.findViewById<TextView>(R.id.tv_game_name)
        gameNameText.text = gameBean.gameName
        val gameRecFlagIV = view.findViewById<ImageView>(R.id.iv_game_editor_label)
        // Only a recommendFlag of exactly 1 shows the editor label; null or any other value hides
        // it.
        if (1 == gameBean.recommendFlag) {
            gameRecFlagIV?.visibility = View.VISIBLE
        } else {
            gameRecFlagIV?.visibility = View.GONE
        }
        val gameDescTV = view.findViewById<TextView>(R.id.tv_game_desc)
        val redDot = view.findViewById<View>(R.id.red_dot)
        // The description follows a fixed order. An activated plugin game shows the plugin text
        // and a red dot. Otherwise a totalTime of 0 shows the play count, under 60 shows minutes,
        // and 60 or more shows hours.
        if (gameBean.gameType == 3 && gameBean.apkActiveStatus == 1) {
            gameDescTV?.let {
                val desc = rootView.context.resources.getString(R.string.mini_top_recent_love_play_plugin_apk_game_desc)
                it.text = desc
            }
            redDot.visibility = View.VISIBLE
        } else if (gameBean.totalTime == 0) {
            // 游玩时长为0 显示游玩人数
            gameDescTV?.let {
                val formatNum = String.format(
                    rootView.context.resources.getString(R.string.mini_common_play_num),
                    gameBean.playCountDesc
                )
                it.text = formatNum
            }
            redDot.visibility = View.GONE
        } else {
            // For example, totalTime 45 yields "45分钟", which is put into the total-time string.
            if (gameBean.totalTime < 60) { // 小于60min用分钟表示
                gameDescTV?.let {
                    val desc = rootView.context.resources.getString(R.string.mini_top_play_total_time)
                    val timeDesc = "" + gameBean.totalTime + "分钟"
                    val formatDesc = String.format(desc, timeDesc)
                    it.text = formatDesc
                }
            } else {
                // For example, 125 minutes gives 2.083 hours, formatted as "2.1小时"; 60 gives
                // "1.0小时".
                val hours: Double = gameBean.totalTime.toDouble() / 60  // 保留一位小数
                val timeDesc = String.format("%.1f", hours) + "小时"
                gameDescTV?.let {
                    val desc = rootView.context.resources.getString(R.string.mini_top_play_total_time)
                    val formatDesc = String.format(desc, timeDesc)
                    it.text = formatDesc
                }
            }
            // Every branch except the activated plugin case hides the dot. The status flow can
            // still show it later.
            redDot.visibility = View.GONE
        }

        // The item view's context is cast to Activity so the large-screen check can use it; a
        // non-Activity context would fail the cast.
        val curActivity = itemView.context as Activity
        // On large screens items wrap their content with a 4dp right gap. Otherwise they are fixed
        // at 95dp with a -10dp right margin that pulls the next item 10dp left. Both use a 10dp
        // bottom margin.
        if (DeviceUtils.isLargeScreen(curActivity)) {
            val linearLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.0f)
            linearLayoutParams.setMargins(0, 0, DimenUtils.dp2px(rootView.context, 4f), DimenUtils.dp2px(rootView.context, 10f))
            this.container?.addView(view, linearLayoutParams)
        } else {
            val linearLayoutParams = LinearLayout.LayoutParams(
                DimenUtils.dp2px(rootView.context, 95f), ViewGroup.LayoutParams.MATCH_PARENT, 0.0f)
            linearLayoutParams.setMargins(
                0, 0, DimenUtils.dp2px(rootView.context, -10f),
                DimenUtils.dp2px(rootView.context, 10f))
            this.container?.addView(view, linearLayoutParams)
        }
    }

    /**
     * Builds the click trace map and sends it as event "001|012|01|113" with type 2. The label
     * argument is stored under "return_type", and null Int arguments become the text "null"
     * through toString.
     */
    private fun reportItemClick(position: Int, pkgName: String?, label: Int?, isRec: Int?, gps: String?, gameType: Int?, activate: Int) {
        val map = HashMap<String, String?>()
        map.put("gameps", gps)
        map.put("package", pkgName)
        // The position is the card's adapter position, not the item's index within the row.
        map.put("position", position.toString())
        map.put("game_type", gameType.toString())
        map.put("return_type", label.toString())
        map.put("rec_label", isRec.toString())
        map.put("is_loaded_unopened_game", activate.toString())
        ReportUtils.traceEvent(
            "001|012|01|113", 2,
            map
        )
    }

    companion object
}
