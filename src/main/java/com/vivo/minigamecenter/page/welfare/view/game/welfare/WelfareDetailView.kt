/*
 * Shows a row of game tabs and, under it, a foldable grid of the selected game's welfare
 * activities and gift packs. bindData and updateGameTabs build the tabs from a WelfareGameBean,
 * and the tab selection callback w asks the shared GameWelfareViewModel for that game's data. The
 * view model's LiveData observers, registered on attach and removed on detach, feed results into
 * updateContent, or into the error state view. gameList, tabClicked, lastSelectPosition and
 * expandedStates tie these steps together. Each height animation posts a WelfareHeightChangedEvent
 * when it ends.
 */
package com.vivo.minigamecenter.page.welfare.view.game.welfare

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.torviria.widget.tabs.VTabLayout
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.core.util.applySymbolToImage
import com.vivo.minigamecenter.core.util.size14
import com.vivo.minigamecenter.page.welfare.bean.ActivityDetailBean
import com.vivo.minigamecenter.page.welfare.bean.GiftPackBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareGameActivityListBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareGameBean
import com.vivo.minigamecenter.page.welfare.view.WelfareGameStateView
import com.vivo.minigamecenter.page.welfare.viewmodel.GameWelfareViewModel
import com.vivo.minigamecenter.top.widget.RotateImageView
import pageevent.WelfareHeightChangedEvent
import app.util5.EventBusUtils
import app.image.ImageLoader
import app.report.welfare.GiftPopReport
import app.report.welfare.WelfareReport
import app.util4.setNightMode

@Suppress("NAME_SHADOWING")
class WelfareDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), VTabLayoutInternal.p_2 {

    private var tabClicked = false // Set when the user clicks a tab, so the next selection requests new data.
    private var tabLayout: VTabLayout? = null
    private var stateView: WelfareGameStateView? = null
    var gridLayout: WelfareGridLayout? = null
        private set
    private var stateContainer: LinearLayout? = null
    private var stateText: TextView? = null
    private var arrowImage: RotateImageView? = null
    private var spaceView: Space? = null

    private var viewModel: GameWelfareViewModel? = null // ViewModel for welfare data fetching
    private var activityObserver: Observer<WelfareGameActivityListBean?>? = null
    private var errorObserver: Observer<String?>? = null
    /**
     * Called from w with the game name, type label, image URL (picture, or icon when picture is
     * empty), mask color and tab position.
     */
    var onItemSelected: ((String, String, String?, String, Int) -> Unit)? = null

    // Games shown as tabs and the welfare data of the selected game
    private var gameList: MutableList<GameBean>? = mutableListOf()
    private var activityList: MutableList<ActivityDetailBean>? = mutableListOf()
    private var giftPackList: MutableList<GiftPackBean>? = mutableListOf()
    /**
     * Number of recently played games at the head of gameList, or -1 when the bean gives none;
     * tabs before this index count as recent.
     */
    private var recentPlayCount: Int = -1

    /**
     * Position of the last tab whose data was requested; bindData uses it to decide whether to
     * refetch or to show the bean's own lists.
     */
    var lastSelectPosition: Int = -1

    /**
     * Cubic Bézier easing with control points (0.2, 0.15) and (0, 1), shared by every grid height
     * animation.
     */
    private val interpolator = PathInterpolatorCompat.create(0.2f, 0.15f, 0.0f, 1.0f)
    private val expandedStates: MutableMap<String?, Boolean> = mutableMapOf()  // Expanded state per package name
    /**
     * The toggle row appears only when the grid has more children than this.
     */
    private var foldThreshold = 3

    init {
        LayoutInflater.from(context).inflate(R.layout.mini_view_welfare_game_detail, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeViewModel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activityObserver?.let { viewModel?.activityData?.removeObserver(it) }
        errorObserver?.let { viewModel?.activityErrorData?.removeObserver(it) }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Large non-folding, non-flip tablets show up to 7 items before folding; other devices
        // show 3.
        foldThreshold = if (DeviceUtils.isPad() && !DeviceUtils.isFoldable() && !DeviceUtils.isFlip()) {
            7
        } else {
            3
        }

        tabLayout = findViewById<VTabLayout>(R.id.tab_layout)
        tabLayout?.apply {
            setHorizontalFadingEdgeEnabled(false)
            addOnTabSelectedListener(this@WelfareDetailView)
            setBlurEnable(false)
            setBackgroundColorResId(R.color.mini_common_transparent)
            setDividerAlpha(0f)
            // setTabRippleColor(null): VTabLayout's tabs draw no ripple.
        }

        stateView = findViewById(R.id.view_welfare_state)
        // Retry from the error state re-requests the selected game; with no selection, position -1
        // yields an empty package name.
        stateView?.onBottomButtonClick = {
            val position = tabLayout?.selectedTabPosition ?: -1
            viewModel?.getActivityByPkgName(gameList?.getOrNull(position)?.pkgName.orEmpty())
        }

        gridLayout = findViewById(R.id.ll_container)
        spaceView = findViewById(R.id.space)
        stateText = findViewById<TextView>(R.id.state)?.apply {
            setNightMode(0)
        }

        arrowImage = findViewById<RotateImageView>(R.id.arrow)?.apply {
            applySymbolToImage(
                size14,
                shape = 1062185,
                colorRes = R.color.mini_welfare_color_arrow_right,
                drawableRes = R.drawable.mini_icon_arrow_up,
                scale = 7,
                isFilled = true
            )
        }

        stateContainer = findViewById<LinearLayout>(R.id.state_container)?.apply {
            setOnClickListener {
                tabLayout?.let { t ->
                    val part = t.selectedTabPosition
                    val pkgName = gameList?.getOrNull(part)?.pkgName
                    // A package with no entry counts as folded, so each game starts folded.
                    val isExpanded = expandedStates[pkgName] == true
                    if (isExpanded) {
                        // Collapsing animates from the full height down to the visible rows; the
                        // branch below runs the reverse.
                        gridLayout?.apply {
                            animateGridHeight(
                                this, totalHeight, visibleRowsHeight
                            )
                        }
                        stateText?.text = "展开"
                        arrowImage?.animateToEnd()
                        expandedStates[pkgName] = false
                    } else {
                        gridLayout?.apply {
                            animateGridHeight(
                                this, visibleRowsHeight, totalHeight
                            )
                        }
                        stateText?.text = "收起"
                        arrowImage?.animateToStart()
                        expandedStates[pkgName] = true
                    }
                    // Reported after every toggle, in either direction.
                    GiftPopReport.reportPackageShow(pkgName)
                }
            }
        }
    }

    private fun observeViewModel() {
        val viewModelStoreOwner = findViewTreeViewModelStoreOwner()
        // ViewModelProvider returns the same GameWelfareViewModel instance for the same owner, so
        // this view shares state with other users of that owner.
        viewModelStoreOwner?.let { owner ->
            viewModel = ViewModelProvider(owner)[GameWelfareViewModel::class.java]
        }
        val owner = findViewTreeLifecycleOwner()
        // With no lifecycle owner in the view tree, nothing is observed and both observers stay
        // null.
        owner?.let {
            viewModel?.activityData?.observe(owner, Observer<WelfareGameActivityListBean?> { bean ->
                bean?.let { list ->
                    stateView?.hide()
                    gridLayout?.visibility = VISIBLE
                    activityList?.clear()
                    // Replaces rather than appends, so the lists always hold only the latest
                    // response.
                    list.welfareGameActivityList?.let { activityList?.addAll(it) }
                    giftPackList?.clear()
                    list.welfareGameGiftPackActivityList?.let { giftPackList?.addAll(it) }
                    val part = tabLayout?.selectedTabPosition ?: 0
                    // Defaults to white when the selected position has no game.
                    val maskColor = gameList?.getOrNull(part)?.maskColor ?: "#FFFFFF"
                    updateContent(activityList, giftPackList, maskColor)
                    // The consumed value is cleared through the view model once it has been
                    // applied.
                    viewModel?.clearActivityList()
                }
            }.also { activityObserver = it })
            viewModel?.activityErrorData?.observe(owner, Observer<String?> { errorMessage ->
                errorMessage?.let {
                    // On any non-null error the grid and toggle row are hidden and the state view
                    // takes their place.
                    gridLayout?.visibility = GONE
                    stateContainer?.visibility = GONE
                    stateView?.show()
                    viewModel?.clearActivityError()
                }
            }.also { errorObserver = it })
        }
    }

    fun bindData(bean: WelfareGameBean?) {
        // Tabs are rebuilt first, because the steps below read gameList and tabCount.
        updateGameTabs(bean)

        giftPackList?.clear()
        activityList?.clear()

        bean?.ticketActivities?.let { activityList?.addAll(it) }
        bean?.giftPackActivityList?.let { giftPackList?.addAll(it) }

        try {
            val tabCount = tabLayout?.tabCount ?: 0
            // Only a saved position from 1 to tabCount-1 refetches. Position 0 and -1 fall through
            // to showing the bean's own lists.
            if (lastSelectPosition in 1..<tabCount) {
                val pkgName = gameList?.getOrNull(lastSelectPosition)?.pkgName
                // A saved position that lands on the divider entry, which has an empty package
                // name, falls back to position 0.
                val position = if (!pkgName.isNullOrEmpty()) {
                    tabLayout?.selectedTabPosition ?: 0
                } else {
                    0
                }
                val pkg = gameList?.getOrNull(position)?.pkgName ?: ""
                requestWelfareByPkg(pkg)
                lastSelectPosition = position
            } else {
                val position = tabLayout?.selectedTabPosition ?: 0
                // This color comes from the bean's list without the divider entry, so its index
                // can differ from gameList.
                val maskColor = bean?.welfareGameList?.getOrNull(position)?.maskColor ?: "#FFFFFF"
                updateContent(activityList, giftPackList, maskColor)
            }
        } catch (e: Exception) {
            // If anything above throws, the flag is set and select() is called on tab 0, so a
            // selection callback that follows will request data.
            tabClicked = true
            tabLayout?.Q0(0)?.select()
        }
    }

    /**
     * Results arrive through activityData or activityErrorData, not as a return value.
     */
    fun requestWelfareByPkg(pkgName: String) {
        viewModel?.getActivityByPkgName(pkgName)
    }

    /**
     * Every selection runs onItemSelected, but only one following a tab click fetches data and
     * reports. The flag is reset each time, so programmatic selections never fetch.
     */
    override fun w(tab: VTabLayoutInternal.r_2?) {
        tabLayout?.apply {
            val part = selectedTabPosition
            val bean = gameList?.getOrNull(part)
            if (tabClicked) { // Only a selection caused by a user click requests new data
                val pkgName = bean?.pkgName ?: ""
                requestWelfareByPkg(pkgName)
                WelfareReport.reportPlayGameType(
                    pkgName, if (part < recentPlayCount) "2" else "1"
                )
                lastSelectPosition = part
            }
            tabClicked = false

            onItemSelected?.let { item ->
                val name = bean?.gameName ?: ""
                val title = bean?.gameTypeLabel ?: ""
                val imageUrl = bean?.picture.takeIf { !it.isNullOrEmpty() } ?: bean?.icon
                val backgroundColor = bean?.maskColor ?: "#FFFFFF"
                item(name, title, imageUrl, backgroundColor, part)
            }
        }
    }

    /**
     * Only selection is handled; the other two callbacks are empty.
     */
    override fun o(tab: VTabLayoutInternal.r_2?) {
    }

    override fun H(tab: VTabLayoutInternal.r_2?) {
    }

    fun updateGameTabs(bean: WelfareGameBean?) {
        recentPlayCount = bean?.recentPlayGameCount ?: -1
        // Insert an empty entry after the recently played games; it is shown as a divider tab
        val list = (bean?.welfareGameList as? MutableList<GameBean>)?.toMutableList()?.also { list ->
            if (recentPlayCount in 1..<list.size) list.add(recentPlayCount, GameBean())
        }
        // The list comparison checks contents, so identical games leave the existing tabs and
        // their selection untouched.
        if (list == gameList) {
            return
        }
        gameList?.clear()
        list?.let { gameList?.addAll(it) }
        tabLayout?.removeAllTabs()
        tabLayout?.let { tab ->
            gameList?.let { games ->
                games.forEach { _ ->
                    tab.addTab(tab.newTab())
                }
                for (j in 0..<tab.tabCount) {
                    val tabEntry = tab.Q0(j)
                    val gameBean = gameList?.getOrNull(j)
                    if (tabEntry != null) {
                        // Entries with a package name get the game tab layout, and the empty
                        // divider entry gets the cut-line layout.
                        val tabItem = if (!gameBean?.pkgName.isNullOrEmpty()) {
                            LayoutInflater.from(tab.context).inflate(
                                R.layout.mini_welfare_game_tab_item, null, false
                            )
                        } else {
                            LayoutInflater.from(tab.context).inflate(
                                R.layout.mini_welfare_game_tab_cutline, null, false
                            )
                        }
                        val icon = tabItem.findViewById<ImageView>(R.id.iv_icon)
                        val recommendView = tabItem.findViewById<ImageView>(R.id.iv_recommend)
                        // Example: with recentPlayCount 2, tabs 0 and 1 hide the recommend badge
                        // and later tabs show it. The divider's layout may lack the badge, hence
                        // the null-safe call.
                        if (j >= recentPlayCount) {
                            recommendView?.visibility = VISIBLE
                        } else {
                            recommendView?.visibility = GONE
                        }
                        val iconUrl = gameBean?.icon
                        ImageLoader.loadImageWithPlaceholderSize(
                            icon, iconUrl, R.drawable.mini_common_default_game_icon, R.drawable.mini_common_mask_game_icon
                        )
                        tabEntry.q(tabItem)
                        // Marks the next selection as user-driven, so w will fetch for it.
                        tabEntry.i.setOnClickListener {
                            tabClicked = true
                        }
                    }
                }

                // Example: with recentPlayCount 2, the child at index 2 of the tab strip is the
                // divider. Its touch listener returns true and consumes touches, so it cannot be
                // selected. Other children return false and keep their normal handling.
                if (recentPlayCount > 0) {
                    (tabLayout?.getChildAt(0) as? LinearLayout)?.apply {
                        for (k in 0..<childCount) {
                            val childAt = getChildAt(k)
                            if (k == recentPlayCount) {
                                childAt?.setOnTouchListener { _, _ -> true }
                            } else {
                                childAt?.setOnTouchListener { _, _ -> false }
                            }
                        }
                    }
                }
            }
        }
    }

    fun updateContent(
        activityDetailBeans: List<ActivityDetailBean>?,
        giftBagActivityDetailBeans: List<GiftPackBean>?,
        maskColor: String
    ) {
        // Measured before the new items are set, so the animation can start from the old height.
        val height = gridLayout?.measuredHeight ?: 0
        val bean = gameList?.getOrNull(tabLayout?.selectedTabPosition ?: -1)
        gridLayout?.setItems(
            activityDetailBeans, giftBagActivityDetailBeans, bean, lastSelectPosition < recentPlayCount, maskColor
        )
        updateToggleVisibility()
        scheduleHeightRestore(height)
    }

    fun animateGridHeight(
        layout: WelfareGridLayout, startHeight: Int, endHeight: Int
    ) {
        // The animator drives layoutParams.height directly, so it sets a fixed pixel height that
        // lasts after the animation ends.
        val animator = ValueAnimator.ofInt(startHeight, endHeight).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                layout.layoutParams.height = value
                layout.requestLayout()
            }
            interpolator = this@WelfareDetailView.interpolator
            duration = 350
        }
        animator.start()
        // Posts a height change event when the animation ends, so other views can react to the new
        // height.
        animator.addListener(AnimationEndListener())
    }

    fun updateToggleVisibility() {
        val childCount = gridLayout?.childCount ?: 0
        val pkgName = gameList?.getOrNull(tabLayout?.selectedTabPosition ?: -1)?.pkgName
        // Example: with threshold 3, four children show the toggle row and hide the spacer, while
        // three children do the reverse.
        if (childCount > foldThreshold) {
            stateContainer?.visibility = VISIBLE
            spaceView?.visibility = GONE
            // The arrow and label follow the saved state of the selected package, so switching
            // tabs restores each game's folded or expanded look.
            if (expandedStates[pkgName] == true) {
                arrowImage?.animateToStart()
                stateText?.text = "收起"
            } else {
                arrowImage?.animateToEnd()
                stateText?.text = "展开"
            }
            // Reported each time the toggle row is made visible.
            GiftPopReport.reportPackageClick(pkgName)
        } else {
            stateContainer?.visibility = GONE
            spaceView?.visibility = VISIBLE
        }
    }

    fun scheduleHeightRestore(height: Int) {
        // A height of 0, as before the first layout, skips the animation and the grid keeps its
        // layout size.
        if (height > 0) {
            gridLayout?.lastHeight = height
            // Posted so that totalHeight and visibleRowsHeight are read after the new items have
            // been laid out.
            gridLayout?.post {
                gridLayout?.let { layout ->
                    val pkgName = gameList?.getOrNull(tabLayout?.selectedTabPosition ?: -1)?.pkgName
                    val isExpanded = expandedStates[pkgName] == true
                    val targetHeight = if (isExpanded) {
                        layout.totalHeight
                    } else {
                        layout.visibleRowsHeight
                    }
                    // Example: old height 600 with a folded target of 400 animates from 600 to
                    // 400.
                    animateGridHeight(layout, height, targetHeight)
                }
            }
        }
    }

    /**
     * Only the end callback does anything; it fires once per finished or cancelled animation.
     */
    class AnimationEndListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            EventBusUtils.postEvent(WelfareHeightChangedEvent())
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }
}
