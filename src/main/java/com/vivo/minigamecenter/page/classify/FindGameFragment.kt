/*
 * Hosts a discover screen: a tab strip over a ViewPager2 whose first page is shown by a
 * ClassifyFragment and whose later pages are shown by RankFragments. onViewCreated finds the views
 * in the inflated layout, registers this fragment with the event bus and as an app bar offset
 * listener and tab listener, and binds the tab titles and the pager adapter. onDestroyView removes
 * the offset listener and the event bus registration. App bar offsets, whether from the scroll
 * layout or from the app bar itself, become a percentage that drives the tab strip. Event bus
 * messages, tab callbacks and calls from the main screen all act on the page currently shown,
 * which findCurrentFragment looks up.
 */
package com.vivo.minigamecenter.page.classify

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.mainpage.MainPage
import app.ui.base.BaseFragment
import app.ui.base.StateCallback
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import com.torviria.core.blur.VBlurLinearLayout
import com.torviria.core.utils.VResUtils
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.core.utils.VStatusBarUtils
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator
import com.torviria.widget.dividerline.VDivider
import com.torviria.widget.tabs.VTabLayoutWithIcon
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.torviria.widget.tabs.internal.b_2
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout
import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayout
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.BuildVersion
import com.vivo.minigamecenter.core.util.MemoryUtil
import com.vivo.minigamecenter.core.util.ViewExposureUtils
import com.vivo.minigamecenter.core.util.applySymbolToImage
import com.vivo.minigamecenter.core.util.size20
import com.vivo.minigamecenter.page.leaderboard.rank.RankFragment
import com.vivo.minigamecenter.page.main.MainActivity
import com.vivo.minigamecenter.utils.GameUtils
import com.vivo.minigamecenter.widget.ViewPager2UserWrapLayout
import com.vivo.springkit.nestedScroll.NestedScrollLayout3
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import app.util5.EventBusHelper
import navigation.SwitchPageEvent
import org.greenrobot.eventbus.ThreadMode
import app.classify.ClassifyPagerAdapter
import report.ReportHelper
import renvanor.RenvaNorUtils
import app.state.TitleCount

class FindGameFragment :
    BaseFragment(),
    VTabLayoutInternal.p_2,
    ToolbarHost,
    VAppBarLayout.h_2 {

    private var divider: VDivider? = null
    private var coordinator: VCommonLayoutCoordinator? = null
    private var collapsingToolbar: VCollapsingToolbarLayout? = null
    private var appBarLayout: VAppBarLayout? = null
    private var tabLayout: VTabLayoutWithIcon? = null
    private var viewPager: ViewPager2? = null
    private var adapter: ClassifyPagerAdapter? = null
    private var scrollLayout: NestedScrollLayout3? = null
    /**
     * Built in onViewCreated once the pager exists; its a() call there and its b() call in
     * onDestroyView follow the view lifecycle.
     */
    private var tabMediator: b_2? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both layout variants must contain every id that onViewCreated looks up, because each
        // lookup there is nullable and a missing view silently disables its feature.
        return LayoutInflater.from(context).inflate(
            if (VRomVersionUtils.isDomesticStyle16(context)) {
            R.layout.mini_fragment_find_game_os6
        } else {
            R.layout.mini_fragment_find_game
        }, container, false)
    }

    /**
     * Undoes the listener and event bus registrations made in onViewCreated, so a destroyed view
     * no longer receives offset changes or page events.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        appBarLayout?.removeOnOffsetChangedListener(this)
        tabLayout?.getVTabLayout()?.z0()
        tabMediator?.b()
        EventBusHelper.unregister(this)
    }

    override fun getCoordinatorLayout(): VCommonLayoutCoordinator? = coordinator

    override fun setAppBarNoScroll(noScroll: Boolean) {
        appBarLayout?.setForceNoScroll(noScroll)
    }

    override fun onScrollOffset(offset: Float) {
        // The app bar moves at 0.28 of the scroll offset, so an offset of 50 shifts it 14 pixels.
        appBarLayout?.translationY = offset * 0.28f
        // The offset is truncated to an Int before conversion, so 12.9 is treated as 12; a null
        // percentage, as when the toolbar is absent, leaves the tab strip unchanged.
        val percent = collapsingToolbar?.getOffsetPercent(offset.toInt())
        if (percent != null) tabLayout?.setCoordinatorOffsetChanged(percent)
    }

    override fun expandAppBar() {
        // setExpanded(true) runs only when isNotFullyExpanded() reports true.
        if (appBarLayout?.isNotFullyExpanded() == true) {
            appBarLayout?.setExpanded(true)
        }
    }

    override fun onVerticalOffsetChanged(appBarLayout: VAppBarLayout?, verticalOffset: Int) {
        val percent = collapsingToolbar?.getOffsetPercent(verticalOffset)
        if (percent != null) tabLayout?.setCoordinatorOffsetChanged(percent)
    }

    /**
     * The only one of these three callbacks that does anything: it reloads the shown page through
     * refreshCurrentFragment.
     */
    override fun o(tab: VTabLayoutInternal.r_2?) {
        refreshCurrentFragment()
    }

    override fun H(tab: VTabLayoutInternal.r_2?) {}

    override fun w(tab: VTabLayoutInternal.r_2?) {}

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshSecondPageEvent(titleCount: TitleCount?) {
        // Maps the event's title to a pager position. When no adapter exists the position falls
        // back to 0, the category page.
        val position = adapter?.positionForSort(titleCount?.title) ?: 0
        viewPager?.setCurrentItem(position, false)
        // The lookup runs right after the jump, so it only finds the target page if that fragment
        // already exists. Only a RankFragment is scrolled, to the event's count or to 1 when the
        // count is missing.
        val fragment = findCurrentFragment()
        (fragment as? RankFragment)?.scrollToRankPosition(titleCount?.count ?: 1)
    }

    @SuppressLint("UseKtx")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusHelper.register(this)
        // The order here is the tab order. The tab title lambda indexes this list by pager
        // position, so the adapter must not offer more than these four pages.
        val titleList = listOf(
            context?.getString(R.string.mini_category_title),
            context?.getString(R.string.mini_rank_title_hot),
            context?.getString(R.string.mini_rank_title_top),
            context?.getString(R.string.mini_rank_title_new),
        )
        divider = view.findViewById(R.id.toolbar_divider)
        coordinator = view.findViewById(R.id.root_find_game)
        // Blur is turned off on the top bar and on the tab strip below, so both draw their solid
        // resource colours.
        val targetTopBarView = coordinator?.getTargetTopBarView()
        (targetTopBarView as? VBlurLinearLayout)?.apply {
            setBlurEnabled(false)
            clearBlur()
        }
        collapsingToolbar = view.findViewById(R.id.toolbar_collapsing_toolbarlayout)
        appBarLayout = coordinator?.appBarLayout?.also {
            it.addOnOffsetChangedListener(this)
        }

        // Must be found before the tab block, which dereferences it with !! and throws if the
        // layout lacks the pager.
        viewPager = view.findViewById(R.id.find_game_container_view_pager)

        tabLayout = view.findViewById<VTabLayoutWithIcon>(R.id.find_game_tab)?.also {
            it.setFirstIconDrawable(
                VResUtils.getDrawable(
                    it.context,
                    R.drawable.torviria_vtoolbar_icon_search_rom13_5
                ), "搜索")
            it.getFirstIconView()?.applySymbolToImage(
                size20,
                1060873,
                R.color.mini_color_find_game_search_icon,
                R.drawable.torviria_vtoolbar_icon_search_rom13_5,
                500,
                4,
                true
            )
            it.setFirstIconListener {
                openSearch()
            }
            // On a fullscreen tablet the search icon gets a 6dp end margin; elsewhere its layout
            // params are left as inflated.
            if (DeviceUtils.isTabletFullscreen(it.context as? Activity)) {
                val firstIconLayoutParams = it.getFirstIconView()?.layoutParams
                val params = firstIconLayoutParams as? ViewGroup.MarginLayoutParams
                params?.setMargins(0, 0, DisplayHelper.dipToPxForContext(it.context, 6f), 0)
                it.getFirstIconView()?.layoutParams = params
            }
            it.getFirstIconView()?.setBackgroundColor(
                ColorUtils.getColorFromResource(R.color.mini_color_find_game_tablayout_start_color)
            )
            it.getVTabLayout()?.setBackgroundColorResId(R.color.mini_color_find_game_tablayout_start_color)
            it.getVTabLayout()?.setBlurEnable(false)
            it.getVTabLayout()?.setDividerAlpha(0f)
            it.setDividerAlpha(0f)
            it.setBlurEnabled(false)
            tabMediator = b_2(
                it.getVTabLayout(), viewPager!!, true, true
            ) { tab, position ->
                it.getVTabLayout().c4(tab, titleList[position], false)
            }
            it.getVTabLayout()?.addOnTabSelectedListener(this)
        }

        scrollLayout = view.findViewById<NestedScrollLayout3?>(R.id.nested_scroll_layout)?.also {
            ViewExposureUtils.bindExposure(it)
            // Deferred until after layout. The exposure height becomes the status bar height plus
            // the expanded toolbar height of the current style, and it is only set when the
            // collapsing toolbar was found.
            it.post {
                if (collapsingToolbar != null) {
                    var targetHeight = VStatusBarUtils.getStatusBarHeight(it.context)
                    if (VRomVersionUtils.isDomesticStyle16(it.context)) {
                        targetHeight += DisplayHelper.getPixelSizeById(R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_rom16_0)
                    } else {
                        targetHeight += DisplayHelper.getPixelSizeById(R.dimen.torviria_vtoolbar_default_height_type_60dp_rom14_0)
                    }
                    ViewExposureUtils.setHeight(it, targetHeight)
                }
            }
        }
        // Only when the root view is a ViewPager2UserWrapLayout does it learn which pager it
        // wraps.
        val userWrapLayout = view as? ViewPager2UserWrapLayout
        userWrapLayout?.childViewPager2 = viewPager

        // Uses the view lifecycle, so the pages' fragments are tied to this view rather than to
        // the fragment instance.
        adapter = ClassifyPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        viewPager?.adapter = adapter
        viewPager?.offscreenPageLimit = getOffscreenPageLimit()
        RenvaNorUtils.attachPagerSnapHelper(viewPager, scrollLayout)
        // Runs only after the adapter and offscreen limit are in place, so tabs are built against
        // a populated pager.
        tabMediator?.a()

        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            // Fires on every scroll frame and re-points the coordinator's blur at the scroll views
            // of the shown page. Position 0 is treated as the category page and every other
            // position as a rank page; if the cast fails, nulls are passed.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (position == 0) {
                    val fragment = findCurrentFragment() as? ClassifyFragment
                    coordinator?.updateBlurTargets(
                        fragment?.recyclerView(),
                        fragment?.getScrollBarView(),
                        false
                    )
                } else {
                    val fragment = findCurrentFragment() as? RankFragment
                    coordinator?.updateBlurTargets(
                        fragment?.refreshLayout,
                        fragment?.recyclerView,
                        false
                    )
                }
            }
            // The toolbar divider shows only on the category page. The rank pages instead rely on
            // the coordinator's own blur layout divider.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    divider?.visibility = View.VISIBLE
                    coordinator?.setBlurLinearLayoutDividerVisibility(false)
                    val fragment = findCurrentFragment() as? ClassifyFragment
                    coordinator?.updateBlurTargets(
                        fragment?.recyclerView(),
                        fragment?.getScrollBarView(),
                        false
                    )
                } else {
                    divider?.visibility = View.GONE
                    coordinator?.setBlurLinearLayoutDividerVisibility(true)
                    val fragment = findCurrentFragment() as? RankFragment
                    coordinator?.updateBlurTargets(
                        fragment?.refreshLayout,
                        fragment?.recyclerView,
                        false
                    )
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        ReportHelper.reportMoreShow()
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchPageEvent(data: SwitchPageEvent?) {
        // Null events are ignored. ViewPager2 clamps an out-of-range position to the last or first
        // page, and the jump is not animated.
        if (data == null) return
        viewPager?.setCurrentItem(data.position, false)
    }

    private fun openSearch() {
        (activity as? MainActivity)?.openSearch()
    }

    /**
     * Only pages implementing StateCallback are refreshed; a missing page or any other type does
     * nothing.
     */
    fun refreshCurrentFragment() {
        val fragment = findCurrentFragment() ?: return
        if (fragment is StateCallback) {
            fragment.onRefresh()
        }
    }

    private fun findCurrentFragment(): Fragment? {
        // FragmentStateAdapter tags its fragments "f" + item id
        return viewPager?.currentItem?.let {
            // The child fragment manager is fetched through GameUtils, and a null result yields
            // null. The tag lookup matches only while the adapter's item id equals the position.
            GameUtils.getChildFragmentManagerSafe(this)?.findFragmentByTag("f$it")
        }
    }

    /**
     * Like refreshCurrentFragment, this calls isReady only on a shown page that implements
     * StateCallback.
     */
    fun notifyFragmentShown() {
        val fragment = findCurrentFragment() ?: return
        if (fragment is StateCallback) {
            fragment.isReady()
        }
    }

    /** The main screen's reselect and scroll key: the current page scrolls to its top. */
    fun scrollToTop() {
        // A page that is neither a ClassifyFragment nor a RankFragment, or no page at all, is left
        // as it is. Passing null to scrollToRankPosition is how a rank page is asked to go to its
        // top.
        when (val fragment = findCurrentFragment()) {
            is ClassifyFragment -> fragment.scrollToTop()
            is RankFragment -> fragment.scrollToRankPosition(null)
        }
    }

    /** Back on the discover tab: the category page closes its picker or goes home, as do the rank pages. */
    fun handleBack() {
        (findCurrentFragment() as? ClassifyFragment)?.handleBack()
            ?: (activity as? MainActivity)?.switchTab(MainPage.HomePage)
    }

    /**
     * Returns 4 on Android Q or later on devices not marked low-memory, and 1 otherwise. With a
     * limit of 1, on page 2 only pages 1 to 3 are kept near, and page 0 may be released.
     */
    fun getOffscreenPageLimit(): Int {
        return if (BuildVersion.isAtLeastQ && !MemoryUtil.isLowMemoryDevice()) 4 else 1
    }
}
