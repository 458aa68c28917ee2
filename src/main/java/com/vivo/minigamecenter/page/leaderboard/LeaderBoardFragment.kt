/*
 * Shows a three-page ranking pager under a tab strip and passes visibility, detach and
 * scroll-to-top requests to whichever RankFragment is currently shown. bindView must run before
 * setupTabsAndPager, because the setup only reaches the pager and tabs through the fields bindView
 * fills, using safe calls. The current page is found by looking up the child fragment tagged "f"
 * followed by the pager's current item. EventBus events can switch the page while the view exists.
 * onDestroyView unhooks the listeners, tells the current page it is detached, then drops the view
 * references.
 */
package com.vivo.minigamecenter.page.leaderboard

import adapter.RankPagerAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import base.BaseMvpFragment
import com.torviria.widget.tabs.VTabLayout
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.torviria.widget.tabs.internal.b_2
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.utils.EventBusHelper
import com.vivo.minigamecenter.page.leaderboard.rank.RankFragment
import com.vivo.minigamecenter.page.main.MainActivity
import com.vivo.minigamecenter.util.DeviceTypeUtils
import com.vivo.minigamecenter.util.RomVersionChecker
import com.vivo.minigamecenter.utils.childFragmentManagerOrNull
import com.vivo.minigamecenter.widgets.header.MiniHeaderView1
import com.vivo.springkit.nestedScroll.NestedScrollLayout3
import event.RefreshSecondPageEvent
import helper.ViewPagerHelper
import navigation.SwitchPageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LeaderBoardFragment : BaseMvpFragment<LeaderBoardPresenter>(), LeaderBoardView {
    private var pager: ViewPager2? = null
    private var tabLayout: VTabLayout? = null
    private var tabLayoutMediator: b_2? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Set by onPageVisible and onPageInvisible and cleared in onDestroyView. When it is false,
     * onPageSelected does not notify the newly selected page.
     */
    private var isPageVisible = false
    private var selectedIndex: Int? = 0

    companion object {
        /**
         * Offscreen page limits chosen by getOffscreenPageLimit.
         */
        private const val MAX_CACHE_PAGE_NUM = 3
        private const val MIN_OFFSCREEN_PAGE_NUM = 1
    }

    private fun openMainSearch() {
        (activity as? MainActivity)?.openSearchPage()
    }

    override fun getLayoutId(): Int {
        return R.layout.mini_game_leader_board_fragment_view
    }

    override fun createPresenter(): LeaderBoardPresenter {
        // Throws if the presenter is created while the fragment has no context.
        return LeaderBoardPresenter(context!!, this)
    }

    override fun setupTabsAndPager() {
        val rankListTitle = context?.getString(R.string.mini_rank_title_hot)
        val hunTitle = context?.getString(R.string.mini_rank_title_new)
        val saleTitle = context?.getString(R.string.mini_rank_title_top)
        // List order sets the tab index: hot is 0, new is 1 and top is 2. onRefreshSecondPageEvent
        // uses the same numbers when it maps event tabs.
        val topTitles = listOf(rankListTitle, hunTitle, saleTitle)
        val pagerAdapter = RankPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        pager?.setAdapter(pagerAdapter)
        pager?.offscreenPageLimit = getOffscreenPageLimit()
        // pager!! throws if the tab view was found but the pager was not.
        tabLayout?.let { tabs ->
            tabLayoutMediator =
                b_2(tabs, pager!!, true, true) { tab, index ->
                    tabs.v1(tab, topTitles[index])
                }
        }
        tabLayoutMediator?.a()
        tabLayout?.addOnTabSelectedListener(object : VTabLayoutInternal.j_2 {
            override fun L(tab: VTabLayoutInternal.m_2?) {}

            // Selecting through this callback scrolls the current rank list back to its top.
            override fun o(tab: VTabLayoutInternal.m_2?) {
                this@LeaderBoardFragment.findCurrentRankFragment()?.scrollToTop()
            }

            override fun z(tab: VTabLayoutInternal.m_2?) {}

        })
        tabLayout?.D1(resources.getDimension(R.dimen.mini_widgets_text_sp_15),resources.getDimension(R.dimen.mini_widgets_text_sp_15))
        // Gives the adapter the same title list the tabs use, so titles and pages keep the same
        // order.
        pagerAdapter.setTitles(topTitles)
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // A page change made while the host is hidden does not notify the new page.
                if (this@LeaderBoardFragment.isPageVisible) {
                    this@LeaderBoardFragment.findCurrentRankFragment()?.onPageVisible(false)
                }
            }
        }
        pageChangeCallback?.let {
            pager?.registerOnPageChangeCallback(it)
        }
    }

    override fun bindView() {
       getContentView()?.findViewById<MiniHeaderView1>(R.id.header_title)?.apply {
            applyDefaultStyle()
            setTitle(R.string.mini_leader_board_title)
            setOnTitleClickListener {
                this@LeaderBoardFragment.scrollToTop()
            }
            addActionButton(3873, getString(R.string.talkback_btn_search)) {
                this@LeaderBoardFragment.openMainSearch()
            }
        }
        // A ViewPager2's first child is its inner RecyclerView. If that cast fails, no snap helper
        // is attached and the scroll layout is left as it is.
        pager = getContentView()?.findViewById<ViewPager2>(R.id.mini_view_pager)?.apply {
            (getChildAt(0) as? RecyclerView)?.let {
                val snapHelper = PagerSnapHelper()
                snapHelper.attachToRecyclerView(it)
                this@LeaderBoardFragment.getContentView()?.findViewById<NestedScrollLayout3>(R.id.scroll_layout)?.apply {
                    setVivoPagerSnapHelper(snapHelper)
                    setDynamicDisallowInterceptEnable(false)
                }
            }
        }
        tabLayout = getContentView()?.findViewById(R.id.rank_tab)
        tabLayout?.setBlurEnable(false)
        pager?.let {
            ViewPagerHelper.configure(it)
        }
    }

    fun findCurrentRankFragment(): RankFragment? {
        val fragmentManager = this@LeaderBoardFragment.childFragmentManagerOrNull()
        // For example, current item 2 gives tag "f2". The result is null if the pager is gone, if
        // the page has not been created yet, or if that page is not a RankFragment, so every
        // caller uses a safe call.
        return fragmentManager?.findFragmentByTag("f${pager?.currentItem}") as? RankFragment
    }

    fun getOffscreenPageLimit(): Int {
        // On a supported ROM on a non-pad device this returns 3; on a pad or an unsupported ROM it
        // returns 1.
        return if (RomVersionChecker.isSupported() && !DeviceTypeUtils.isPad()) {
            MAX_CACHE_PAGE_NUM
        } else {
            MIN_OFFSCREEN_PAGE_NUM
        }
    }

    override fun onPageVisible(isVisible: Boolean) {
        // Marks the host visible whatever the argument is, and then passes that argument to the
        // current page.
        this@LeaderBoardFragment.isPageVisible = true
        if (pager != null) {
            this@LeaderBoardFragment.findCurrentRankFragment()?.onPageVisible(isVisible)
        }
    }

    override fun onPageInvisible() {
        this@LeaderBoardFragment.isPageVisible = false
        if (pager != null) {
            this@LeaderBoardFragment.findCurrentRankFragment()?.onPageInvisible()
        }
    }

    override fun onPageDetached() {
    }

    override fun scrollToTop() {
        this@LeaderBoardFragment.findCurrentRankFragment()?.scrollToTop()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tabLayout?.V()
        tabLayoutMediator?.b()

        // Runs while pager is still set, so the current page can still be found and gets
        // onPageDetached before the references are cleared below.
        isPageVisible = false
        EventBusHelper.unregister(this)

        pageChangeCallback?.let { pager?.unregisterOnPageChangeCallback(it) }
        if (pager != null) {
            this@LeaderBoardFragment.findCurrentRankFragment()?.onPageDetached()
        }
        pager = null
        tabLayout = null
        tabLayoutMediator = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshSecondPageEvent(event: RefreshSecondPageEvent?) {
        // "new" maps to 1 and "top" maps to 2. A null event or any other tab maps to 0.
        val findTabPosition = {
            when (event?.tab) {
                "new" -> 1
                "top" -> 2
                else -> 0
            }
        }
        pager?.setCurrentItem(findTabPosition(), false)
        // Because the page switch above is not animated, the lookup sees the new current item, but
        // only if that page already exists.
        this@LeaderBoardFragment.findCurrentRankFragment()?.apply {
            // Sub-tab 1 is used when the event or its subTab is null.
            selectSubTab(event?.subTab ?: 1)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clears everything that super wrote into the bundle, so this fragment restores no saved
        // values when it is recreated.
        outState.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchPageEvent(event: SwitchPageEvent?) {
        event ?: return
        val position = event.position
        // Negative positions are ignored, and a null event returns early.
        if (position < 0) {
            return
        }
        pager?.setCurrentItem(position, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view and pager exist.
        EventBusHelper.register(this)
    }
}
