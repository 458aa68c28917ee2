/*
 * Hosts two pages in a ViewPager2, with recently played games at position 0 and favourites at
 * position 1. A header can switch into an edit mode, in which a bottom menu item deletes history
 * entries or removes favourites. The shared value myGameViewModel.selectCount holds the current
 * tab position, which w stores. The header buttons, the LiveData observers, updateMenuItemText and
 * onDeleteMenuClicked all read it to pick which list view model to act on. onCreate must inflate
 * the binding before any observer or header callback can touch the views.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.ui

import accessibility.refreshDescription
import accessibility.setNotImportant
import account2.LoginState
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.resources.TabBlurController
import app.resources.TabContainer
import app.settings.WidgetPinPopup
import app.ui2.DoubleClickChecker
import app.util4.SystemInfoUtils
import app.util5.DeviceUtils
import app.util5.WorkerThread
import blur.BlurableView
import com.torviria.widget.tabs.VTabLayout
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.torviria.widget.vlinearmenu.VTalraLinView
import com.vivo.game.download.GameDownloader
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.appwidget.MiniAppWidgetManager
import com.vivo.minigamecenter.core.base.BaseActivity
import com.vivo.minigamecenter.core.util.ActivityRecreateHelper
import com.vivo.minigamecenter.core.util.NavigationBarUtils
import com.vivo.minigamecenter.core.util.SymbolDrawUtils
import com.vivo.minigamecenter.core.util.ViewExposureUtils
import com.vivo.minigamecenter.core.util.WindowInsetsHelper
import com.vivo.minigamecenter.core.utils.LayoutSizeUtils
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.lifecycle.MyMiniGameNavigationBarLifecycleObserver
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.FavListViewModel
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.HistoryListViewModel
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameBaseViewModel
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2
import module.FloatingBallModule
import mygame.databinding.MyGameListBinding
import mygame.module.MyGameReporter
import kotlinx.coroutines.launch

/**
 * Activity used to manage the user's games.
 * It has two pages, recent game list and collection game list.
 * Every page can enter management mode, after entering, games can be selected and unselected.
 */
class MyMiniGameActivity : BaseActivity(), VTabLayoutInternal.p_2, BlurableView, TabContainer {

    /**
     * Assigned by DataBindingUtil.setContentView in onCreate, so any method that reads it must run
     * after that point.
     */
    private lateinit var binding: MyGameListBinding
    /**
     * Id returned by header.addTextMenuItem, which is then used to tint that same menu item.
     */
    private var managementButtonId: Int = 0
    /**
     * Stays null until onCreate builds it. updateMenuItemText reaches it only through safe calls,
     * so while it is null those updates do nothing.
     */
    private var deleteMenuItem: com.torviria.widget.vlinearmenu.a_2? = null
    /**
     * Kept so that enterEditMode and exitEditMode can toggle full-screen on the same observer that
     * onCreate added to the lifecycle.
     */
    private var navigationBarObserver: MyMiniGameNavigationBarLifecycleObserver? = null
    /**
     * Bound in onCreate and unbound in onDestroy. Scroll progress is forwarded to it from
     * onScrollProgress.
     */
    private var tabMediator: TabBlurController? = null

    /**
     * Set to true by the WidgetPinPopup callback below. Once true, showRlpAppWidgetSnackBar
     * returns early for the rest of this activity instance.
     */
    private var snackBarDisabled = false

    /**
     * The view models are activity-scoped through viewModels() and created lazily on first access.
     */
    val myGameViewModel by viewModels<MyGameItemViewModel>()
    val historyViewModel by viewModels<HistoryListViewModel>()
    val favViewModel by viewModels<FavListViewModel>()

    /**
     * Read from the intent in onCreate, falling back to an empty string. It is reported again on
     * every onResume.
     */
    private var sourceType = ""

    private val immersiveHelper = ActivityRecreateHelper()

    private val snackBarHelper = WidgetPinPopup { snackBarDisabled = true }

    /**
     * Shows the widget snackbar unless the device is a tablet or the popup's callback has disabled
     * it. The guide check runs in lifecycleScope, so the pending work is cancelled when the
     * activity is destroyed.
     */
    fun showRlpAppWidgetSnackBar() {
        if (DeviceUtils.isTablet || snackBarDisabled) {
            return
        }
        lifecycleScope.launch {
            if (MiniAppWidgetManager.canShowGuide(this@MyMiniGameActivity)) {
                snackBarHelper.show(this@MyMiniGameActivity, binding.coordinatorLayout)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the helper decide whether the configuration change requires recreating the
        // activity.
        immersiveHelper.recreateIfChanged(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersiveHelper.updateFreeformState(this)

        // Defaults to false when the extra is absent. onDestroy resets this global flag to false.
        FloatingBallModule.isFromFloatingball = intent.getBooleanExtra("fromFloatBall", false)
        binding = DataBindingUtil.setContentView(this, R.layout.mini_my_game_act)
        binding.setViewModel(myGameViewModel)
        favViewModel.fetchFavourites(false, true)
        // Observers are registered before the tabs are wired, so the first LiveData values land in
        // handlers that check selectCount.
        observeListData()
        observeHistoryData()
        applyStatusBarColor()
        //setting navigation bar color
        val observer = MyMiniGameNavigationBarLifecycleObserver()
        navigationBarObserver = observer
        lifecycle.addObserver(observer)

        // A ViewPager2 keeps its pages in an internal RecyclerView as child 0. The type check
        // skips snap-helper setup if that child is anything else.
        val recyclerView = binding.viewPager.getChildAt(0)
        if (recyclerView is RecyclerView) {
            val snapHelper = androidx.recyclerview.widget.d0_2()
            snapHelper.attachToRecyclerView(recyclerView)
            // The same helper instance is attached to the pager's RecyclerView and also handed to
            // scrollLayout.
            binding.scrollLayout.setVivoPagerSnapHelper(snapHelper)
            binding.scrollLayout.setDynamicDisallowInterceptEnable(false)
        }
        ViewExposureUtils.bindExposure(binding.scrollLayout)
        // Registers this activity, so o, w and H below receive the tab layout's events.
        binding.tabLayout.addOnTabSelectedListener(this)
        binding.tabLayout.setBlurEnable(false)
        binding.tabLayout.setTabMode(1)
        binding.tabLayout.setAnimationType(1)
        // Replaces the label that accessibility services announce for the tab layout's click
        // action.
        ViewCompat.replaceAccessibilityAction(binding.tabLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, "选中", null)

        val adapter = TabPagerAdapter(this)
        binding.viewPager.setAdapter(adapter)
        // The adapter's page-offset list, one entry per page, is passed in so the controller can
        // track both pages.
        tabMediator =
            TabBlurController().bind(
                this,
                binding.tabLayout,
                binding.viewPager,
                adapter.getPageOffsets(),
            )
        // The order of these titles must match createFragment: index 0 is the history page and
        // index 1 is favourites.
        val strings = listOf(
            resources.getString(R.string.mini_top_recent_play),
            resources.getString(R.string.mini_top_my_game_collect_game)
        )
        // The lambda runs once per tab. The position indexes strings, which has exactly as many
        // entries as the adapter's two pages.
        com.torviria.widget.tabs.internal.b_2(binding.tabLayout, binding.viewPager) { tab, position ->
            // 把文字设置给 tab
            binding.tabLayout.c4(tab, strings[position], false)
        }.a()
        setNotImportant(binding.viewPager)
        refreshDescription(binding.tabLayout)

        //entry source used for reporting
        sourceType = intent?.getStringExtra("sourceType") ?:""
        //adapt tab margins on tablet
        if (DeviceUtils.isTablet) {
            // On tablets both horizontal margins of the tab layout are set to the icon padding.
            val layoutParams = findViewById<View>(R.id.tab_layout).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.leftMargin = LayoutSizeUtils.getIconPadding(this)
            layoutParams.rightMargin = LayoutSizeUtils.getIconPadding(this)
        }
        binding.tabLayout.setIndicatorColor(ColorUtils.getColorFromResource(R.color.mini_widgets_primary_color))
        //Appbar
        val header: MiniHeaderView2 = binding.header
        header.setTitle(R.string.mini_top_my_mini_game_title)
        // Tapping the title asks the visible page's fragment to reload through refreshCurrentPage.
        header.setOnTitleClickListener {
            refreshCurrentPage()
        }
        // Repeated taps caught by DoubleClickChecker are ignored. Otherwise edit mode is entered
        // first and the click is reported afterwards.
        managementButtonId = header.addTextMenuItem(getString(R.string.mini_my_game_management)) { _ ->
            if (DoubleClickChecker.isDoubleClick()) return@addTextMenuItem
            enterEditMode()
            MyGameReporter.reportButtonClickOff()
        }
        header.setMenuItemIconTint(managementButtonId, R.color.mini_widgets_secondary_color)
        header.setMenuItemTint(managementButtonId, R.string.talkback_page_my_game_enter_management)

        //Edit title
        header.setCenterTitleText(getString(R.string.mini_my_game_edit_title))
        header.setCenterTitleClickListener {
            refreshCurrentPage()
        }

        header.setLeftButtonText(getString(R.string.mini_my_game_select_all))
        header.setLeftButtonTextColor(ColorUtils.getColorFromResource(R.color.mini_widgets_secondary_color))
        header.setLeftButtonClickListener {
            // selectCount holds the current tab position (set in w), so this acts on the
            // visible tab; any other value does nothing.
            when (myGameViewModel.selectCount.get()) {
                HISTORY_TAB -> historyViewModel.reload()
                FAVOURITES_TAB -> favViewModel.reload()
            }
        }

        //Edit cancel
        header.setRightButtonText(getString(R.string.mini_my_game_management_cancel))
        header.setRightButtonTextColor(ColorUtils.getColorFromResource(R.color.mini_widgets_secondary_color))
        // Cancel leaves edit mode and then reports the click.
        header.setRightButtonClickListener {
            exitEditMode()
            MyGameReporter.reportButtonClickOn()
        }
        //Init BottomBar
        val currentSelectPosition = getSelectedTabPosition()
        val vm = getViewModelForTab(currentSelectPosition)
        updateMenuItemText(deleteMenuItem,  currentSelectPosition, vm)
        val symbolColor = SymbolDrawUtils.createSymbolDrawable(
            binding.menuView,
            SymbolDrawUtils.getSize16(),
            1073244,
            R.color.mini_color_my_game_cancel_icon,
            R.drawable.mini_icon_delete,
            500,
            3,
            true,
            null,
            true
        )
        deleteMenuItem =  com.torviria.widget.vlinearmenu.a_2(symbolColor, "删除", 0).w(false)
        binding.menuView.addMenuItem(deleteMenuItem)
        binding.menuView.setItemLayoutUIMode(3)
        // The listener ignores which item was clicked, since delete is the only item added to this
        // menu.
        binding.menuView.setMenuListener(object : VTalraLinView.MenuListener {
            override fun onMenuItemClick(item: com.torviria.widget.vlinearmenu.a_2?) {
                onDeleteMenuClicked()
            }
        })
        binding.menuView.refreshMenu()
        binding.menuView.c0(false, binding.menuView.measuredHeight, false)
        // Runs last, so binding.coordinatorLayout already exists when the popup is anchored to it.
        showRlpAppWidgetSnackBar()
    }

    /**
     * Clears the view model store, and any exception from that is swallowed. It also resets the
     * global floating-ball flag and unbinds the tab controller.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            viewModelStore.clear()
        } catch (e: Exception) {

        }
        FloatingBallModule.isFromFloatingball = false
        tabMediator?.unbind()
    }

    override fun onResume() {
        super.onResume()
        MyGameReporter.reportSourceShow(sourceType)
        // GameDownloader.refreshScheduler runs on the worker thread instead of the main thread,
        // once on every resume.
        WorkerThread.post {
            pauseDownloads()
        }
    }

    /**
     * The check runs after the superclass has written its state. For example, a bundle measured at
     * 204801 bytes (just over 200 × 1024) is cleared, so nothing is saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // drop saved state larger than 200 KB
        val bundleSizeInBytes = getBundleSize(outState)
        if (bundleSizeInBytes > 200 * 1024) {
            outState.clear()
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration?) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        // Multi-window changes go through a different helper check than ordinary configuration
        // changes.
        immersiveHelper.recreateIfNotSupported(this)
    }

    fun getSelectedTabPosition(): Int {
        return binding.tabLayout.getSelectedTabPosition()
    }

    /**
     * Only position 0 maps to history. Any other value, for example 1 or -1, returns the
     * favourites view model.
     */
    fun getViewModelForTab(tabPosition: Int): MyGameBaseViewModel {
        return if (tabPosition == HISTORY_TAB) {
            historyViewModel
        } else {
            favViewModel
        }
    }

    /**
     * Resets the checked flag and asks the visible page to reload. The tab argument is used only
     * for the null check.
     */
    override fun o(tab: VTabLayoutInternal.r_2?) {
        if (tab == null) return
        myGameViewModel.checked = false
        refreshCurrentPage()
    }

    /**
     * Stores the new position in selectCount, which every tab-dependent branch in this class
     * reads. For example, position 1 selects favViewModel, so the delete item shows the
     * cancel-collection text.
     */
    override fun w(tab: VTabLayoutInternal.r_2?) {
        if (tab == null) return
        myGameViewModel.checked = false
        val position = tab.i()
        myGameViewModel.selectCount.set(position)
        updateMenuItemText(deleteMenuItem, position, getViewModelForTab(position))
    }

    override fun H(tab: VTabLayoutInternal.r_2?) {
    }

    /**
     * Watches the games lists of both tabs, not just history. When the current tab's list changes
     * while checkedState is true, the header returns to "select all" and the plain edit title.
     */
    fun observeHistoryData() {
        historyViewModel.games.observe(this) {
            if (myGameViewModel.selectCount.get() == HISTORY_TAB && myGameViewModel.checkedState.get()) {
                setSelectAllButtonText(false)
                setSelectedCountTitle(0)
            }
        }
        favViewModel.games.observe(this) {
            if (myGameViewModel.selectCount.get() == FAVOURITES_TAB && myGameViewModel.checkedState.get()) {
                setSelectAllButtonText(false)
                setSelectedCountTitle(0)
            }
        }
    }

    /**
     * Reacts to gameMap only for the tab stored in selectCount. The history branch resets the
     * header when isDeleteEnabled() is true, and the favourites branch when isEmpty() is true.
     * Otherwise the left button follows isEmpty2() and the title shows the map's entry count; for
     * example, 3 entries produce the already-selected title formatted with 3.
     */
    fun observeListData() {
        historyViewModel.gameMap.observe(this) {
            if (myGameViewModel.selectCount.get() == HISTORY_TAB) {
                updateMenuItemText(deleteMenuItem, HISTORY_TAB, historyViewModel)
                if (historyViewModel.isDeleteEnabled()) {
                    setSelectAllButtonText(false)
                    setSelectedCountTitle(0)
                } else {
                    setSelectAllButtonText(historyViewModel.isEmpty2())
                    setSelectedCountTitle(it.size)
                }
            }
        }
        favViewModel.gameMap.observe(this) {
            if (myGameViewModel.selectCount.get() == FAVOURITES_TAB) {
                updateMenuItemText(deleteMenuItem, FAVOURITES_TAB, favViewModel)
                if (favViewModel.isEmpty()) {
                    setSelectAllButtonText(false)
                    setSelectedCountTitle(0)
                } else {
                    setSelectAllButtonText(favViewModel.isEmpty2())
                    setSelectedCountTitle(it.size)
                }
            }
        }
    }

    /**
     * Dispatches on selectCount. Values other than 0 and 1 do nothing. The history delete receives
     * this activity, while unfavouriting takes no argument.
     */
    fun onDeleteMenuClicked() {
        when (myGameViewModel.selectCount.get()) {
            HISTORY_TAB -> historyViewModel.deleteHistories(this)
            FAVOURITES_TAB -> favViewModel.unFavGames()
        }
    }


    /**
     * Counts of zero or less fall back to the plain edit title. For example, a count of 2 is
     * formatted into the already-selected string.
     */
    fun setSelectedCountTitle(selectedCount: Int) {
        if (selectedCount > 0) {
            binding.header.setCenterTitleText(getString(R.string.mini_my_game_already_select_title, selectedCount))
        } else {
            binding.header.setCenterTitleText(getString(R.string.mini_my_game_edit_title))
        }
    }

    /**
     * True shows the unselect-all text and false shows select-all.
     */
    fun setSelectAllButtonText(selected: Boolean) {
        if (selected) {
            binding.header.setLeftButtonText(getString(R.string.mini_my_game_un_select_all))
        } else {
            binding.header.setLeftButtonText(getString(R.string.mini_my_game_select_all))
        }
    }

    fun dismissSnackBar() {
        snackBarHelper.dismiss()
    }

    /**
     * The tab layout is disabled so the tab cannot change while selections are pending. The header
     * texts are reset to zero selected before the header switches mode.
     */
    fun enterEditMode() {
        val theObserver = navigationBarObserver
        theObserver?.setFullScreen(true)
        WindowInsetsHelper.applyFullscreenMode(this, false)

        binding.tabLayout.setEnabled(false)
        setSelectAllButtonText(false);
        setSelectedCountTitle(0);

        binding.header.setEditMode(true)
        myGameViewModel.select()

        binding.menuView.b0(true, binding.menuView.measuredHeight)
        // The widget snackbar is dismissed while editing, and exitEditMode tries to show it again.
        dismissSnackBar()
    }

    fun exitEditMode() {
        val theObserver = navigationBarObserver
        theObserver?.setFullScreen(false)
        // The navigation bar and root padding are reset only when gesture navigation is on.
        if (NavigationBarUtils.isGestureNavigationOn(this)) {
            WindowInsetsHelper.resetNavigationBar(this)
            val rootView = findViewById<View>(android.R.id.content)
            rootView?.setPadding(0, 0, 0, 0)
        }

        binding.tabLayout.setEnabled(true)
        binding.header.setEditMode(false)
        myGameViewModel.deselect()
        // History reloads unconditionally, while favourites reload only for a logged-in user.
        historyViewModel.loadData()
        if (LoginState.isLoggedIn()) {
            favViewModel.loadData()
        }
        binding.menuView.b0(false, binding.menuView.measuredHeight)
        showRlpAppWidgetSnackBar()
    }

    /**
     * FragmentStateAdapter tags its fragments "f" plus the item id, which defaults to the
     * position. Page 1 is therefore found as "f1", and only a fragment implementing
     * MyGameDataChangeListener is notified.
     */
    private fun refreshCurrentPage() {
        val currentFragment =
            supportFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem)
        if (currentFragment is MyGameDataChangeListener) {
            currentFragment.onDataChanged()
        }
    }

    /**
     * Scroll progress drives the tab divider's alpha and is forwarded to the blur controller.
     */
    override fun onScrollProgress(percent: Float) {
        binding.tabLayout.setDividerAlpha(percent)
        tabMediator?.onScrollOffset(percent)
    }

    override fun onScrollOffset(radius: Float) {
    }

    override fun getTabLayout(): VTabLayout {
        return binding.tabLayout
    }

    inner class TabPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        /**
         * Two zeros, one offset per page. The list is handed to TabBlurController.bind in
         * onCreate.
         */
        private val pageOffsets: List<Float> = mutableListOf(0f, 0f)

        override fun getItemCount(): Int = 2

        /**
         * Position 0 creates the history page, and every other position creates the favourites
         * page.
         */
        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                HistoryListFragment.newInstance()
            } else {
                FavListFragment.newInstance()
            }
        }

        fun getPageOffsets(): List<Float> = pageOffsets
    }

    /**
     * Passes true to w unless the map is known to be empty; a null map also passes true. For
     * history, the values' sizes are summed and multiplied by 1024 before formatting. For example,
     * sizes 300 and 724 sum to 1024, so 1048576 is formatted into the size template. A sum of 0,
     * or a null map, uses the plain delete text. Any other tab always gets the cancel-collection
     * text.
     */
    fun updateMenuItemText(deleteMenuItem: com.torviria.widget.vlinearmenu.a_2?, selectCount: Int, viewModel: MyGameBaseViewModel) {
        val gameMap = viewModel.gameMap.value
        deleteMenuItem?.w(gameMap?.isEmpty() != true)
        if (selectCount == HISTORY_TAB) {
            // 历史
            val size = gameMap?.values?.sumOf { it.size } ?: 0L
            if (size > 0) {
                val allDeleteTemplate = resources.getString(R.string.mini_my_game_delete_with_pkg_size)
                val allDeleteText = SystemInfoUtils.formatFileSize(this, size * 1024) ?: ""
                val menuText = String.format(allDeleteTemplate, allDeleteText)
                deleteMenuItem?.n()?.setText(menuText)
            } else {
                deleteMenuItem?.n()?.setText(resources.getString(R.string.mini_top_my_game_delete))
            }
        } else {
            deleteMenuItem?.n()?.setText(resources.getString(R.string.mini_top_my_game_cancel_collection_game))
        }
    }

    companion object {
        /**
         * These values double as ViewPager2 positions and as the value stored in selectCount.
         */
        private const val HISTORY_TAB = 0
        private const val FAVOURITES_TAB = 1

        /**
         * Only refreshes the downloader's scheduler. onResume calls it on the worker thread.
         */
        private fun pauseDownloads() {
            GameDownloader.refreshScheduler()
        }
    }
}
