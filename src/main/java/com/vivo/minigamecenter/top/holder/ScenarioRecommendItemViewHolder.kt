/*
 * Binds a scenario recommendation card on the top page: a header, a background picked by time
 * period, a title and prompt, and a grid of games cut to a per-device limit. initView finds the
 * views, styles the container, and fixes the grid's span count and spacing. bind then fills them
 * from a TopModuleItem. bind stores the module and report info in fields that the click listener
 * and the exposure provider read later, so clicks and exposures describe the most recently bound
 * data. A tap on a game reports a click event and then launches the game.
 */
package com.vivo.minigamecenter.top.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import base.BaseItem
import base.BaseViewHolder
import click.ClickReporter
import com.vivo.apf.sdk.feedback.GridSpaceItemDecoration
import com.vivo.game.util.AppContextHolder
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import app.util5.DeviceUtils
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.adapter.ScenarioGameAdapter
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.util.ActivityUtils
import com.vivo.minigamecenter.widgets.ItemSpaceDecoration
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import uimode.DeviceStateUtils
import event.ClickEventInfo
import exposurebean.ExposureItemBean
import exposuredata.ExposureData
import exposuredata.ExposureDataProvider
import exposuredata.ExposureItem
import item.ExposureInfo
import item.TopModuleItem
import launch.GameLauncher
import loader.LoaderFactory
import report.ExposureParams
import viewext.setCornerBackground
import java.util.ArrayList

/**
 * 场景推荐
 */
class ScenarioRecommendItemViewHolder(parent: ViewGroup, type: Int) :
    BaseViewHolder<TopModuleItem>(parent, type) {

    private var headerView: CardHeaderView? = null
    private var gameListView: RecyclerView? = null
    private var backgroundImage: ImageView? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    /**
     * Set by bind and read later by the click listener and the exposure provider; both are null
     * until the first bind.
     */
    private var module: TopModuleBean? = null
    private var reportInfo: ExposureInfo? = null

    private var containerLayout: ConstraintLayout? = null
    private var gameAdapter: ScenarioGameAdapter? = null

    init {
        // The adapter's loader is created from the application context rather than from the item
        // view's context.
        gameAdapter = ScenarioGameAdapter(LoaderFactory.create(AppContextHolder.getContext()))
        gameListView?.adapter = gameAdapter
    }

    /**
     * Caps how many games the card shows. On foldables it picks among five values by screen style;
     * elsewhere it is 12 on large screens and 8 otherwise. Each limit is twice the matching span
     * count from getSpanCount, so 8 games over 4 columns give two rows. At large font on a phone,
     * 8 games over 2 columns give four rows.
     */
    private fun getLimitCount(): Int {
        return if (DeviceUtils.isFoldable()) {
            DeviceUtils.selectByScreenStyle(itemView.context, {
                12
            }, {
                18
            }, {
                18
            }, {
                12
            }, {
                8
            })
        } else {
            if (DeviceUtils.isLargeScreen(itemView.context)) {
                12
            } else {
                8
            }
        }
    }

    /**
     * Column count of the game grid, chosen by the same branches as getLimitCount. On a phone that
     * is neither foldable nor large-screen, it drops from 4 to 2 once the font level is at least
     * 5.
     */
    private fun getSpanCount(): Int {
        return if (DeviceUtils.isFoldable()) {
            DeviceUtils.selectByScreenStyle(itemView.context, {
                6
            }, {
                9
            }, {
                9
            }, {
                6
            }, {
                4
            })
        } else {
            if (DeviceUtils.isLargeScreen(itemView.context)) {
                6
            } else {
                if (MiniGameFontUtils.isFontLevelAtLeast(rootView.context, 5)) {
                    2
                } else {
                    4
                }
            }
        }
    }

    override fun bind(data: BaseItem?, position: Int) {
        // The module supplies the title, icon, config and games for this position. reportInfo
        // carries the source parameters added to clicks and exposures.
        module = (data as TopModuleItem).getModule()
        reportInfo = (data as? TopModuleItem)?.getReportInfo()
        val list = module?.gameComponents

        headerView?.setData(CardHeaderView.ViewData(module?.title,
            module?.modularIcon, R.drawable.mini_top_boy_loves))
        // bg
        val res = getBackgroundResId(module?.moduleConfig?.timePeriod)
        backgroundImage?.setImageResource(res)
        // pad 和 折叠打开的时候 宽度需要随着变化
        if (DeviceUtils.isTabletScreen(rootView.context) || DeviceUtils.isNonExcludedFoldWidth(rootView.context)) {
            backgroundImage?.layoutParams = (backgroundImage?.layoutParams as? ConstraintLayout.LayoutParams)?.
            apply {
                width = DisplayUtils.dp2px(rootView.context, 400f)
            }
        } else {
            backgroundImage?.layoutParams = (backgroundImage?.layoutParams as? ConstraintLayout.LayoutParams)?.
            apply {
                width = DisplayUtils.getDimen(R.dimen.mini_size_312)
            }
        }
        //title
        titleView?.text = module?.moduleConfig?.mainHead ?: ""
        // sub title
        subTitleView?.text = module?.moduleConfig?.prompt ?: ""
        // 游戏列表
        gameAdapter?.setOnItemClickListener(object : ScenarioGameAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, entry: GameBeanWrapper) {
                val info = ClickEventInfo(entry.quickgame?.pkgName,
                    module?.moduleId.toString(),
                    adapterPosition,
                    pos,
                    entry.quickgame?.gameVersionCode,
                    entry.quickgame?.screenOrient,
                    entry.quickgame?.downloadUrl,
                    entry.quickgame?.rpkCompressInfo,
                    entry.quickgame?.rpkUrlType)
                info.setSourceType(module?.sourceType)
                info.setGameps(entry.quickgame?.gameps)
                // The flag is "1" when the game has a recommend sentence and "0" when it is null.
                info.setRecommendSentenceFlag(if (entry.quickgame?.recommendSentence == null) "0" else "1")
                info.setAllowedLabel(module?.allowedLabel?.toString())
                info.setSourceParam(reportInfo?.getSourceParam())
                info.setSubSourceParam(reportInfo?.getSubSourceParam())
                info.setExtraParam(reportInfo?.getExtraParam())
                info.setCharmId(entry.quickgame?.charmId?.toString())
                info.setTestStrategy(entry.quickgame?.testStrategy)
                info.setModuleTitle(module?.title)
                info.setTimePeriod(module?.moduleConfig?.timePeriod?.toString())
                // The click is reported before the game is launched.
                ClickReporter.reportClick(rootView.context, info)
                GameLauncher.onGameLaunched(entry.quickgame)
            }

        })
        // A null game list becomes empty; otherwise only the first getLimitCount() games are
        // shown. For example, 20 games on a phone that is neither large-screen nor foldable yield
        // the first 8.
        gameAdapter?.submitList(list.orEmpty().take(getLimitCount()))
    }

    override fun initView(itemView: View) {
        //容器
        containerLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_container).also {
            it.setCornerBackground(
                DisplayUtils.getDimen(R.dimen.mini_size_16),
                DisplayUtils.getColor(R.color.mini_common_item_top_bg_color), true)
        }
        headerView = itemView.findViewById(R.id.header)
        gameListView = itemView.findViewById(R.id.rv_game_list)
        backgroundImage = itemView.findViewById(R.id.iv_bg)
        // In night mode the background art is drawn at 80% opacity, otherwise fully opaque. This
        // is decided once, when the view is set up, not on each bind.
        if (DeviceStateUtils.isNightMode(rootView.context)) {
            backgroundImage?.alpha = 0.8f
        } else {
            backgroundImage?.alpha = 1f
        }
        titleView = itemView.findViewById(R.id.tv_title)
        subTitleView = itemView.findViewById(R.id.tv_sub_title)
        // Nested scrolling is turned off so the grid does not run nested scrolling with its
        // enclosing scroll container.
        gameListView?.isNestedScrollingEnabled = false
        // Span count and item decoration are set here, once per holder; bind never changes them.
        val spanCount: Int = getSpanCount()
        gameListView?.layoutManager = SuperGridLayoutManager(rootView.context, spanCount)
        // Tablets space columns 34dp apart in portrait and 44.8dp in landscape. Non-excluded fold
        // widths use 34dp, and all other devices use ItemSpaceDecoration with 7dp.
        when {
            DeviceUtils.isTabletScreen(rootView.context) -> {
                gameListView?.addItemDecoration(
                    GridSpaceItemDecoration(spanCount,
                        DisplayUtils.dp2px(rootView.context, if (DeviceUtils.isPortrait(rootView.context)) 34f else 44.8f),
                        0, false)
                )
            }
            DeviceUtils.isNonExcludedFoldWidth(rootView.context) -> {
                gameListView?.addItemDecoration(
                    GridSpaceItemDecoration(spanCount, DisplayUtils.dp2px(rootView.context, 34f), 0, false)
                )
            }
            else -> {
                gameListView?.addItemDecoration(
                    ItemSpaceDecoration(DisplayUtils.dp2px(rootView.context, 7f))
                )
            }
        }
        (itemView as? ExposureConstraintLayout)?.let {
            // The provider is installed only when the item view is an ExposureConstraintLayout.
            // Exposure tracking looks at the children of gameListView.
            it.setExposureProvider(object : ExposureDataProvider {
                override fun getExposureView(): ViewGroup? {
                    return gameListView
                }

                // Returns null until bind has set both module and reportInfo. A null time period
                // is sent as the string "null", because Kotlin's toString on a nullable value
                // gives that.
                override fun getModuleExposureData(): ExposureData? {
                    val module = this@ScenarioRecommendItemViewHolder.module
                    val reportInfo = this@ScenarioRecommendItemViewHolder.reportInfo
                    return if (module != null && reportInfo != null) {
                        ExposureParams(
                            module.moduleId.toString(),
                            adapterPosition.toString(),
                            module.allowedLabel.toString(),
                            module.title,
                            "",
                            reportInfo.getSourceParam(),
                            reportInfo.getSubSourceParam(),
                            reportInfo.getExtraParam(),
                            module.moduleConfig?.timePeriod.toString()
                        )
                    } else null
                }

                // The key is the package name followed by the position: package "abc" at position
                // 3 gives "abc3", and a missing package name gives just "3". Returns null when no
                // module is bound or pos is out of range.
                override fun getItemKey(pos: Int): String? {
                    val module = this@ScenarioRecommendItemViewHolder.module
                    return if (module != null && pos >= 0 && pos < module.gameComponents!!.size) {
                        val info = module.gameComponents!![pos].quickgame
                        "${info?.pkgName ?: ""}${pos}"
                    } else null

                }

                // Builds a one-element list for the game at pos, using the same recommend sentence
                // flag as click reports. Returns null when no module is bound or pos is out of
                // range.
                override fun getItemExposureList(pos: Int): List<ExposureItem>? {
                    val module = this@ScenarioRecommendItemViewHolder.module
                    return if (module != null && pos >= 0 && pos < module.gameComponents!!.size) {
                        val quickgame = module.gameComponents!![pos].quickgame
                        val item = ExposureItemBean(
                            quickgame?.pkgName,
                            pos.toString(),
                            if (quickgame?.recommendSentence == null) "0" else "1",
                            quickgame?.gameps,
                            quickgame?.gameType,
                            quickgame?.charmId,
                            quickgame?.testStrategy)
                        val data = ArrayList<ExposureItem>()
                        data.add(item)
                        data
                    } else null
                }

            }, true)
        }
    }

    /**
     * Chooses the background drawable by time period and device. The _pad variants go to tablets
     * and non-excluded fold widths, the same devices that bind widens to 400dp.
     */
    fun getBackgroundResId(timePeriod: Int?): Int {
        return when (timePeriod) {
            // 早上
            1 -> {
                if (DeviceUtils.isTabletScreen(rootView.context) || DeviceUtils.isNonExcludedFoldWidth(rootView.context)) {
                    R.drawable.mini_top_item_scenario_recommend_morning_pad
                } else {
                    R.drawable.mini_top_item_scenario_recommend_morning
                }
            }
            // 下午
            2 -> {
                if (DeviceUtils.isTabletScreen(rootView.context) || DeviceUtils.isNonExcludedFoldWidth(rootView.context)) {
                    R.drawable.mini_top_item_scenario_recommend_afternoon_pad
                } else {
                    R.drawable.mini_top_item_scenario_recommend_afternoon
                }
            }
            // 晚上
            else -> {
                if (DeviceUtils.isTabletScreen(rootView.context) || DeviceUtils.isNonExcludedFoldWidth(rootView.context)) {
                    R.drawable.mini_top_item_scenario_recommend_evening_pad
                } else {
                    R.drawable.mini_top_item_scenario_recommend_evening
                }
            }
        }
    }

}
