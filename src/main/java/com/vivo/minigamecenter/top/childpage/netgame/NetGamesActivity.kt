/*
 * Shows three game-category pages in a ViewPager2 under a tab strip, with a header whose title tap
 * scrolls the current page to the top and whose menu item opens search. onInit looks up the views
 * and wires listeners, snapping and split-screen margins. setupFragments, run from onCreate,
 * creates or recovers the three NetGameFragment instances and binds them to the pager and tabs.
 * The fragment fields are shared state: tab selection, resume and pause route page-selected or
 * page-unselected calls to the fragment at the pager's current position. The current page survives
 * recreation through the saved-state bundle, and each tab selection is reported through
 * DataReportUtils.
 */
package com.vivo.minigamecenter.top.childpage.netgame

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.d0_2
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.torviria.widget.tabs.VTabLayout
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.torviria.widget.tabs.internal.b_2
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.base.BaseIntentActivity
import com.vivo.minigamecenter.core.utils.DisplayUtils
import app.report.DataReportUtils
import app.router.VRouter
import app.router.dsl.openPath
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.childpage.netgame.fragment.NetGameFragment
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2
import com.vivo.minigamecenter.core.util.WindowModeUtils
import com.vivo.springkit.nestedScroll.NestedScrollLayout3

class NetGamesActivity : BaseIntentActivity<NetGamesPresenter>(), NetGamesView {
    override fun getLayoutId(): Int = R.layout.mini_top_activity_net_game_view

    /**
     * These views are assigned only in onInit, and every use goes through a safe call, so code
     * that runs before onInit does nothing with them.
     */
    private var header: MiniHeaderView2? = null
    private var tabLayout: VTabLayout? = null
    private var viewPager: ViewPager2? = null

    /**
     * Null until setupFragments runs; after that it holds the three fragments in pager order, so
     * indexes 0 to 2 line up with the POSITION_ constants and the tab titles.
     */
    private var fragments: List<NetGameFragment>? = null
    private var firstFragment: NetGameFragment? = null
    private var secondFragment: NetGameFragment? = null
    private var thirdFragment: NetGameFragment? = null

    override fun setupFragments() {
        // The tags f0, f1 and f2 match the tags FragmentStateAdapter gives to item ids 0 to 2, so
        // after recreation the fragments that the FragmentManager restored are reused rather than
        // built again.
        val firstF = supportFragmentManager.findFragmentByTag(fragmentTag(0L))
        val secondF = supportFragmentManager.findFragmentByTag(fragmentTag(1L))
        val thirdF = supportFragmentManager.findFragmentByTag(fragmentTag(2L))
        // New fragments get 1, 2 and 3, which are the same position + 1 values that
        // dispatchHomePageSelected later writes to labelId.
        firstFragment = if (firstF != null) firstF as NetGameFragment else NetGameFragment(1)
        secondFragment = if (secondF != null) secondF as NetGameFragment else NetGameFragment(2)
        thirdFragment = if (thirdF != null) thirdF as NetGameFragment else NetGameFragment(3)
        fragments = listOf(firstFragment!!, secondFragment!!, thirdFragment!!)
        // 配置ViewPager2适配器
        viewPager?.adapter = object : FragmentStateAdapter(this) {
            // Returns the instance already held in fragments for the position instead of
            // constructing one, so the three fields refer to the objects given to the adapter.
            override fun createFragment(position: Int) = fragments!![position]
            override fun getItemCount() = fragments!!.size
        }
        // The titles must follow the fragment order: 0 is cosplay, 1 is business strategy and 2 is
        // other, matching the POSITION_ constants.
        val titles = listOf(
            resources.getString(R.string.mini_top_cosplay_games),
            resources.getString(R.string.mini_top_business_strategy_games),
            resources.getString(R.string.mini_top_other_games)
        )
        tabLayout?.let { layout ->
            viewPager?.let { pager ->
                val tabLayoutMediator =
                    b_2(layout, pager, b_2.b_3 { tab, position ->
                        tabLayout!!.c4(tab, titles[position], false)
                    })
                tabLayoutMediator.a()
            }
        }

        // 保持viewpager中fragment数量
        viewPager?.offscreenPageLimit = fragments!!.size

        // The pager's first child is the same child that onInit checks for RecyclerView; turning
        // off its overscroll removes the edge effect past the first and last page.
        viewPager?.getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER

        tabLayout?.overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * Positions 0 to 2 index fragments, titles and the pager; FRAGMENT_TAG prefixes the tag
     * lookups; RESTORE_CURRENT_PAGE is the bundle key for the selected page.
     */
    companion object {
        const val POSITION_COSPLAY_GAMES = 0
        const val POSITION_BUSINESS_STRATEGY_GAMES = 1
        const val POSITION_OTHER_GAMES = 2
        const val FRAGMENT_TAG = "f"
        const val RESTORE_CURRENT_PAGE = "current_pager"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupFragments reads viewPager and tabLayout, which only onInit assigns; if they are
        // still null here, the adapter, the tab titles and the page limit are skipped.
        setupFragments()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and detaches each fragment presenter's view; a field that is
        // still null is skipped.
        destroyFragments()
    }

    override fun onPause() {
        super.onPause()
        // Falls back to position 0 when the pager is missing, so the first fragment then receives
        // the unselected call.
        dispatchHomePause(viewPager?.currentItem ?: 0)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // getInt returns 0 when the key is absent, and the saved index reaches the tabs before
        // super restores view state.
        val currentPage = savedInstanceState.getInt(RESTORE_CURRENT_PAGE)
        tabLayout?.Q0(currentPage)?.select()
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Resumes only the current page, passing false where tab selection passes true.
        dispatchHomeResume(viewPager?.currentItem ?: 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored before super so the index is in the bundle that onRestoreInstanceState reads
        // back; 0 is saved when the pager is missing.
        outState.putInt(RESTORE_CURRENT_PAGE, viewPager?.currentItem ?: 0)
        super.onSaveInstanceState(outState)
    }

    /**
     * For example, item 2 gives f2; notifyCurrentFragment builds the same format inline from the
     * current item.
     */
    private fun fragmentTag(itemId: Long) = FRAGMENT_TAG + itemId

    override fun onDetach() {}

    private fun destroyFragments() {
        firstFragment?.presenter?.detachView()
        secondFragment?.presenter?.detachView()
        thirdFragment?.presenter?.detachView()
    }

    override fun onInit() {
        header = findViewById(R.id.header_title)
        header?.setTitle(R.string.mini_top_net_games_title)
        // The menu item is labelled with the search talkback string and runs openSearch, which
        // routes to the search path.
        header?.addMenuItem(
            3873,
            getString(R.string.talkback_btn_search),
            ::openSearch
        )
        tabLayout = findViewById(R.id.tab_layout_label)
        viewPager = findViewById(R.id.view_pager_net_games)

        tabLayout?.setTabMode(1)
        tabLayout?.setAnimationType(1)
        // Replaces the tab strip's click-action label with a fixed string and supplies no custom
        // command.
        tabLayout?.let { ViewCompat.replaceAccessibilityAction(it, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, "选中", null) }
        viewPager?.getChildAt(0)?.let {
            // Only when the pager's first child is a RecyclerView is the d0_2 object attached to
            // it and also handed to the NestedScrollLayout3 at scroll_layout, whose dynamic
            // disallow-intercept is then turned off.
            if (it is RecyclerView) {
                val vivoPagerSnapHelper = d0_2()
                vivoPagerSnapHelper.attachToRecyclerView(it)

                val nestedScrollLayout3 = findViewById<NestedScrollLayout3>(R.id.scroll_layout)
                nestedScrollLayout3.setVivoPagerSnapHelper(vivoPagerSnapHelper)
                nestedScrollLayout3.setDynamicDisallowInterceptEnable(false)
            }
        }
        // Tapping the header title scrolls the current page's fragment to the top, as the tab
        // listener's o callback also does.
        header?.setOnTitleClickListener {
            notifyCurrentFragment()
        }
        tabLayout?.addOnTabSelectedListener(object : VTabLayoutInternal.p_2 {
            override fun o(tab: VTabLayoutInternal.r_2?) {
                notifyCurrentFragment()
            }

            override fun w(tab: VTabLayoutInternal.r_2?) {
                // A null tab is ignored; otherwise the pager moves first, and the selection is
                // dispatched with the pager's own currentItem after the move.
                tab ?: return
                viewPager?.setCurrentItem(tab.i())
                dispatchHomePageSelected(viewPager?.currentItem ?: 0)
                // 记录tab点击事件
                reportTabSelection(tab.i(), tab.k().toString(), tab.i())
            }

            override fun H(tab: VTabLayoutInternal.r_2?) {}
        })
        if (WindowModeUtils.isSplitScreenMode(this)) {
            (tabLayout?.layoutParams as RelativeLayout.LayoutParams).apply {
                rightMargin = DisplayUtils.getDimensionPixelSize(R.dimen.os2_page_margin)
                leftMargin = rightMargin
            }
        }
    }

    private fun dispatchHomeResume(currentItem: Int) {
        // Acts only after setupFragments has filled all three fields; an index outside 0 to 2
        // matches no branch and changes nothing.
        if (firstFragment != null && secondFragment != null && thirdFragment != null) {
            when (currentItem) {
                POSITION_COSPLAY_GAMES -> {
                    firstFragment?.onPageSelected(false)
                }

                POSITION_BUSINESS_STRATEGY_GAMES -> {
                    secondFragment?.onPageSelected(false)
                }

                POSITION_OTHER_GAMES -> {
                    thirdFragment?.onPageSelected(false)
                }
            }
        }
    }

    private fun dispatchHomePause(currentItem: Int) {
        VLog.d(getTagName(), "dispatchHomePause:$currentItem")
        // Unlike resume, there is no check up front; each call is skipped on its own through its
        // safe call.
        when (currentItem) {
            POSITION_COSPLAY_GAMES -> {
                firstFragment?.onPageUnselected()
            }

            POSITION_BUSINESS_STRATEGY_GAMES -> {
                secondFragment?.onPageUnselected()
            }

            POSITION_OTHER_GAMES -> {
                thirdFragment?.onPageUnselected()
            }
        }
    }

    private fun dispatchHomePageSelected(currentItem: Int) {
        VLog.d(getTagName(), "dispatchHomePageSelected:$currentItem")
        // Exactly one fragment gets labelId set to position + 1 and onPageSelected(true), and the
        // other two are unselected; for example, position 1 sets secondFragment.labelId to 2. Any
        // other index unselects all three.
        when (currentItem) {
            POSITION_COSPLAY_GAMES -> {
                firstFragment?.labelId = 1
                firstFragment?.onPageSelected(true)
                secondFragment?.onPageUnselected()
                thirdFragment?.onPageUnselected()
            }

            POSITION_BUSINESS_STRATEGY_GAMES -> {
                firstFragment?.onPageUnselected()
                secondFragment?.labelId = 2
                secondFragment?.onPageSelected(true)
                thirdFragment?.onPageUnselected()
            }

            POSITION_OTHER_GAMES -> {
                firstFragment?.onPageUnselected()
                secondFragment?.onPageUnselected()
                thirdFragment?.labelId = 3
                thirdFragment?.onPageSelected(true)
            }

            else -> {
                firstFragment?.onPageUnselected()
                secondFragment?.onPageUnselected()
                thirdFragment?.onPageUnselected()
            }
        }
    }

    /**
     * The activity is passed for both arguments, and it also implements NetGamesView.
     */
    override fun createPresenter() = NetGamesPresenter(this, this)

    private fun notifyCurrentFragment() {
        // The tag is FRAGMENT_TAG plus the current item, for example f1; a null pager gives fnull,
        // which finds nothing, and only a NetGameFragment is scrolled.
        val fragmentTag = supportFragmentManager.findFragmentByTag("$FRAGMENT_TAG${viewPager?.currentItem}")
        if (fragmentTag is NetGameFragment) {
            fragmentTag.scrollToTop()
        }
    }

    private fun openSearch() {
        VRouter.openPath(this, "/search")
    }

    /**
     * label_id is index + 1 while label_position is the raw value, so index 2 reports label_id 3
     * and label_position 2.
     */
    private fun reportTabSelection(index: Int, labelName: String, position: Int) {
        val map = HashMap<String, String>()
        map["label_id"] = (index + 1).toString()
        map["game_label"] = labelName
        map["label_position"] = position.toString()
        DataReportUtils.traceImmediateEvent(
            "019|001|01|113",
            2,
            map
        )
    }
}
