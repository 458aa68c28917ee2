/*
 * Shows a game welfare panel made of a tab strip of games, two activity cards and a state view
 * that shows content or an error with a retry button. Callers pass data to bindGameData, which
 * rebuilds the tabs and fills the cards either straight from the data or through a view-model
 * request. LiveData observers added in onAttachedToWindow put request results into the cards or
 * switch to the error state, and onDetachedFromWindow removes them again. Because viewModel is
 * only set once the view is attached, every viewModel call made before that does nothing.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.ViewTreeViewModelStoreOwner
import com.torviria.widget.tabs.VTabLayout
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.welfare.bean.ActivityDetailBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareGameActivityListBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareGameBean
import com.vivo.minigamecenter.page.welfare.viewmodel.GameWelfareViewModel
import contextutil.ContextUtils
import display.DeviceUtils
import display.DimenUtils
import imageloader.ImageLoader
import launcher.GameLauncher
import quickgame.QuickGameDialog
import quickitem.QuickItem
import report.WelfareReport
import welfareitem.QuickActivityItem

/**
 * @Desc: 游戏福利详情视图
 *
 */
class WelfareDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), VTabLayoutInternal.l_2 {
    /**
     * B reads this flag and then clears it. Only a tap through the listener that bindTabs
     * installs, or the exception path in bindGameData, makes B request activities and report the
     * selection.
     */
    private var tabClicked = false
    private var tabLayout: VTabLayout? = null
    private var stateView: WelfareGameStateView? = null
    private var container: LinearLayout? = null
    private var firstActivityView: WelfareActivityView? = null
    private var secondActivityView: WelfareActivityView? = null
    private var viewModel: GameWelfareViewModel? = null
    /**
     * These are the exact observer instances, kept so that onDetachedFromWindow can remove them
     * and not others.
     */
    private var activityObserver: Observer<WelfareGameActivityListBean?>? = null
    private var errorObserver: Observer<String?>? = null
    /**
     * Each entry matches the tab at the same index, including a blank GameBean that stands for the
     * divider, so a tab position indexes straight into this list.
     */
    private var gameList = mutableListOf<GameBean>()
    private var activityList = mutableListOf<ActivityDetailBean>()
    /**
     * Stays -1 until bindTabs runs. Report calls send "2" when a position is below this value and
     * "1" otherwise. With both values at -1, the test -1 < -1 is false, so "1" is sent.
     */
    private var recentPlayCount = -1
    var lastSelectPosition = -1
    /**
     * Called with the game name, type label, image URL, mask colour and tab position every time B
     * runs.
     */
    var onItemSelected: ((String, String, String?, String?, Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mini_view_welfare_game_detail, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The owner lookup happens here and not in init, because view-tree owners can only be
        // reached once the view is attached.
        ViewTreeViewModelStoreOwner.get(this)?.let {
            viewModel = ViewModelProvider(it).get(GameWelfareViewModel::class.java)
        }

        // If there is no lifecycle owner, no observers are registered and the view never gets
        // request results.
        val owner = ViewTreeLifecycleOwner.get(this) ?: return
        viewModel?.getActivityListData()?.observe(owner, Observer<WelfareGameActivityListBean?> observe@{
            if (it == null) return@observe

            stateView?.showContent()
            container?.visibility = VISIBLE
            // The new result replaces the list rather than adding to it. If the bean's list is
            // null, both cards are bound to null.
            activityList.clear()
            it.welfareGameActivityList?.let { v -> activityList.addAll(v) }
            bindActivities(activityList)

            viewModel?.onActivityListLoaded()
        }.also { activityObserver = it })
        viewModel?.getErrorData()?.observe(owner, Observer<String?> observe@{
            if (it == null) return@observe

            container?.visibility = GONE
            stateView?.showError()
            viewModel?.onActivityListFailed()
        }.also { errorObserver = it })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activityObserver?.let { viewModel?.getActivityListData()?.removeObserver(it) }
        errorObserver?.let { viewModel?.getErrorData()?.removeObserver(it) }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        stateView = findViewById<WelfareGameStateView>(R.id.view_welfare_state)?.apply {
            setOnBottomButtonClick {
                // With no tab selected, the position is -1, getOrNull returns null, and the
                // request is sent with a null package name.
                val selectPos = tabLayout?.selectedTabPosition ?: -1
                viewModel?.requestActivityList(gameList.getOrNull(selectPos)?.pkgName)
            }
        }

        container = findViewById(R.id.ll_container)
        firstActivityView = findViewById<WelfareActivityView>(R.id.activity_first)?.apply {
            setOnTitleViewClick {
                showQuickDialog(it, 0)
            }
            setOnFastButtonClick { gameBean, activityName ->
                launchGame(context, gameBean)
                // The report uses lastSelectPosition, not the current tab, to choose between "2"
                // and "1".
                WelfareReport.reportFastButton(
                    gameBean?.pkgName,
                    if (lastSelectPosition < recentPlayCount) "2" else "1",
                    activityName
                )
            }
        }
        secondActivityView = findViewById<WelfareActivityView>(R.id.activity_second)?.apply {
            setOnTitleViewClick {
                showQuickDialog(it, 1)
            }
            setOnFastButtonClick { gameBean, activityName ->
                launchGame(context, gameBean)
                WelfareReport.reportFastButton(
                    gameBean?.pkgName,
                    if (lastSelectPosition < recentPlayCount) "2" else "1",
                    activityName
                )
            }
        }

        tabLayout = findViewById<VTabLayout>(R.id.tab_layout)?.apply {
            addOnTabSelectedListener(this@WelfareDetailView)

            // 禁用模糊
            setBlurEnable(false)
            // 去除不透明度
            setBackgroundColorResId(R.color.mini_common_transparent)
            // 去除分割线
            setDividerAlpha(0f)
            // 去除按压背景
            setTabRippleColor(null)
        }

        // On devices that support folding, the container becomes horizontal and the two cards
        // share its width equally at weight 1. They get an inner gap of 5dp on tablets or 4dp
        // elsewhere, and a top margin of mini_size_8.
        if (DeviceUtils.isFoldSupported()) {
            // 更新布局
            val updateLayout: () -> Unit = {
                container?.orientation = LinearLayout.HORIZONTAL

                var firstParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 1f
                }

                var secondParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 1f
                }

                val margin = if (DeviceUtils.isPadScreen(context)) {  // 平板5dp，手机4dp
                    DimenUtils.dp2px(context, 5f)
                } else {
                    DimenUtils.dp2px(context, 4f)
                }

                firstParams.setMargins(0, DimenUtils.getDimenPx(R.dimen.mini_size_8), margin, 0)
                secondParams.setMargins(margin, DimenUtils.getDimenPx(R.dimen.mini_size_8), 0, 0)

                firstActivityView?.layoutParams = firstParams
                secondActivityView?.layoutParams = secondParams
            }
            // The same layout update is passed for three callbacks, and the last two callbacks do
            // nothing.
            DeviceUtils.setupFoldLayout(context, updateLayout, updateLayout, updateLayout, {

            }, {

            })
        }
    }

    override fun O(tab: VTabLayoutInternal.o_2?) {

    }

    /**
     * Gets the selected position from tabLayout, not from the tab argument, and looks up the game
     * at that index. A position that is out of range gives a null game, so empty strings are
     * passed on.
     */
    override fun B(tab: VTabLayoutInternal.o_2) {
        tabLayout?.let {
            val position = it.selectedTabPosition
            val gameBean = gameList.getOrNull(position)

            // Selections made in code, such as during a rebuild, skip the request and the report.
            // onItemSelected still fires for them.
            if (tabClicked) {
                viewModel?.requestActivityList(gameBean?.pkgName.orEmpty())
                WelfareReport.reportTabSelect(
                    gameBean?.pkgName.orEmpty(),
                    if (position < recentPlayCount) "2" else "1"
                )
                lastSelectPosition = position
            }
            // The flag is cleared every time, so it covers only the one selection that follows a
            // tap.
            tabClicked = false

            // If the picture is null or empty, the icon URL is sent instead. A null mask colour
            // falls back to "#FFFFFF".
            onItemSelected?.invoke(
                gameBean?.gameName.orEmpty(),
                gameBean?.gameTypeLabel.orEmpty(),
                if (gameBean?.picture.isNullOrEmpty()) gameBean?.icon else gameBean?.picture,
                gameBean?.maskColor ?: "#FFFFFF",
                position
            )
        }
    }

    override fun q(tab: VTabLayoutInternal.o_2?) {

    }

    /**
     * 绑定游戏数据
     */
    fun bindGameData(data: WelfareGameBean?) {
        // Tabs and gameList have to be rebuilt first, because the position checks below read the
        // new tab count and list.
        bindTabs(data)

        activityList.clear()
        data?.ticketActivities?.let {
            activityList.addAll(it)
        }

        try {
            val tabCount = tabLayout?.tabCount ?: 0
            // For example, lastSelectPosition 3 with 6 tabs re-requests activities, while position
            // 0 or -1 uses the ticket activities in the data. When the game at index 3 has a
            // package name, the currently selected tab is used; otherwise tab 0 is used.
            if (lastSelectPosition in 1 until tabCount) {
                val pkgName = gameList.getOrNull(lastSelectPosition)?.pkgName
                val pos = if (!pkgName.isNullOrEmpty()) tabLayout?.selectedTabPosition ?: 0 else 0
                val newPkgName = gameList.getOrNull(pos)?.pkgName.orEmpty()
                viewModel?.requestActivityList(newPkgName)
                lastSelectPosition = pos
            } else {
                bindActivities(activityList)
            }
        } catch (e: Exception) {
            // This makes the next B call request and report as a tap would.
            tabClicked = true
            tabLayout?.let {
                it.m0(0)?.n()
            }
        }
    }

    fun bindActivities(data: List<ActivityDetailBean>?) {
        // If there are fewer than two items, the missing card is bound to null. Items after index
        // 1 are never shown.
        firstActivityView?.bindActivityDetail(data?.getOrNull(0))
        secondActivityView?.bindActivityDetail(data?.getOrNull(1))
    }

    private fun bindTabs(data: WelfareGameBean?) {
        recentPlayCount = data?.recentPlayGameCount ?: -1
        // If welfareGameList is not a MutableList, the safe cast gives null. Otherwise
        // toMutableList makes a copy, so inserting the divider leaves the bean's own list
        // unchanged.
        val gameList = (data?.welfareGameList as? MutableList<GameBean>)?.toMutableList()
        gameList?.let {
            // For example, recentPlayCount 2 with 5 games puts a blank GameBean at index 2, which
            // gives 6 entries. A count of 0, or one at least as large as the list, adds nothing.
            if (recentPlayCount in 1 until it.size) {
                // 添加分割线
                gameList.add(recentPlayCount, GameBean())
            }
        }

        // This uses List equality. When the new list equals the current one, the method returns
        // early and leaves the tabs and their listeners as they are.
        if (gameList != this.gameList) {
            this.gameList.clear()
            gameList?.let { this.gameList.addAll(it) }
        } else {
            return
        }

        val layout = tabLayout?: return

        layout.H0()
        this.gameList.forEach { _ ->
            layout.I(layout.z0())
        }

        // Each tab takes its view from the gameList entry at the same index. An entry with an
        // empty package name, such as the inserted divider, gets the cutline layout.
        for (i in 0 until layout.tabCount) {
            val tab = layout.m0(i)
            val game = this.gameList.getOrNull(i)

            if (tab != null) {
                val view = if (!game?.pkgName.isNullOrEmpty()) {
                    LayoutInflater.from(layout.context).inflate(R.layout.mini_welfare_game_tab_item, null, false)
                } else {
                    // 分隔线
                    LayoutInflater.from(layout.context).inflate(R.layout.mini_welfare_game_tab_cutline, null, false)
                }

                val icon = view.findViewById<ImageView>(R.id.iv_icon)
                val tag = view.findViewById<ImageView>(R.id.iv_recommend)
                // The recommend tag is hidden on recent-play tabs and shown from recentPlayCount
                // onward, where a view has it.
                tag?.visibility = if (i < recentPlayCount) GONE else VISIBLE

                ImageLoader.loadGameIcon(icon, game?.icon,
                    R.drawable.mini_common_default_game_icon,
                    R.drawable.mini_common_mask_game_icon)

                tab.q(view)
                // The listener only sets the flag. The request happens later, when B reads the
                // flag.
                tab.i.setOnClickListener {
                    tabClicked = true
                }
            }
        }
        // 禁用分割线tab，吞掉所有触摸事件
        if (recentPlayCount > 0) {
            // Each child index of the strip matches a gameList index, so index recentPlayCount is
            // the inserted divider. Its listener returns true and swallows every touch. All other
            // tabs get a listener that returns false, which also replaces listeners left from an
            // earlier bind.
            val child = tabLayout?.getChildAt(0)
            val childCount = (child as? LinearLayout)?.childCount ?: 0
            for (i in 0 until childCount) {
                val tab = (child as? LinearLayout)?.getChildAt(i)
                if (i == recentPlayCount) {
                    tab?.setOnTouchListener { _, _ ->
                        true
                    }
                } else {
                    tab?.setOnTouchListener { _, _ ->
                        false
                    }
                }
            }
        }
    }

    /**
     * 显示小游戏福利弹窗
     */
    private fun showQuickDialog(activity: ActivityDetailBean?, index: Int) {
        val gameBean = activity?.quickGame

        // The dialog's callback launches the tapped card's quickGame.
        val dialog = QuickGameDialog(ContextUtils.getActivity(context),
            gameBean?.pkgName.orEmpty(), "1", gameBean?.gameName.orEmpty(), {
            launchGame(context, gameBean)
        })
        val list = mutableListOf<QuickItem>().apply {
            // The tapped card's own activity is shown.
            add(QuickActivityItem(activity, gameBean?.gameName))
        }
        dialog.showItems(list)
        // This uses the same "2"/"1" rule as the fast button. It reports as soon as the dialog is
        // shown, not when a launch happens.
        WelfareReport.reportFastButton(
            gameBean?.pkgName,
            if (lastSelectPosition < recentPlayCount) "2" else "1",
            activity?.activityName
        )
    }

    /**
     * 拉起游戏
     */
    private fun launchGame(context: Context, gameBean: GameBean?) {
        // Every GameBean field passed here may be null. The source string and the final null
        // argument are the same on every launch.
        GameLauncher.launch(
            context,
            gameBean?.pkgName,
            gameBean?.gameVersionCode,
            gameBean?.screenOrient,
            gameBean?.downloadUrl,
            gameBean?.rpkCompressInfo,
            gameBean?.rpkUrlType,
            "youxifuli", null
        )
    }
}
