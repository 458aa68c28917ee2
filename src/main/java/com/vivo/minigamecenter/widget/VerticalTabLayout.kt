/*
 * Shows a column of tabs that scrolls vertically, and marks one of them as selected. Each tab's
 * view sits in its own FrameLayout container, and the containers stack in a vertical LinearLayout
 * strip, which is the ScrollView's only child. addTab numbers each tab and makes a tap on its
 * container call selectTab. selectTab updates the containers' selected flags and selectedTab,
 * tells the listeners, scrolls the new tab toward the middle and redraws. dispatchDraw then paints
 * the indicator behind the selected container. VerticalTabPagerLinker.link stores itself in
 * linker, so that a later link can unlink the one before it.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView

/**
 * A column of tabs that scrolls vertically. Each tab shows the view given as its tabView; a tap
 * selects it, and the listeners hear of the change. The selected tab is kept in view.
 */
class VerticalTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ScrollView(context, attrs, defStyleAttr) {

    /**
     * selectTab passes false for isReselect on every call. A second selection of the current tab
     * goes to onTabReselected instead.
     */
    interface OnTabSelectedListener<T : Tab> {
        fun onTabSelected(tab: T?, isReselect: Boolean)
        fun onTabUnselected(tab: T?)
        fun onTabReselected(tab: T?)
    }

    /** One tab: its place in the column and the view that it shows. */
    class Tab internal constructor(internal val parent: VerticalTabLayout) {
        /**
         * The container, not tabView, is what the strip holds, what takes the click and what
         * carries the selected state, so tabView can be swapped without adding the tab again.
         */
        internal val container = FrameLayout(parent.context)
        /**
         * Stays -1 until addTab sets it to the tab's index. removeAllTabs does not reset it.
         */
        var position = -1
            internal set
        /**
         * Setting null leaves the container empty; the tab keeps its place and its click handling.
         */
        var tabView: View? = null
            set(value) {
                field = value
                container.removeAllViews()
                if (value != null) container.addView(value)
            }

        fun select() = parent.selectTab(this)
        /**
         * Compares by identity, so two different Tab objects are never both selected.
         */
        val isSelected: Boolean get() = parent.selectedTab === this
    }

    private val strip = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val tabs = ArrayList<Tab>()
    /**
     * Each notification loops over a copy, so a listener may add or remove listeners during its
     * own callback.
     */
    private val listeners = ArrayList<OnTabSelectedListener<Tab>>()
    private var indicator: Drawable? = null
    internal var linker: VerticalTabPagerLinker? = null
    var selectedTab: Tab? = null
        private set

    init {
        // When the tabs are shorter than the view, the strip is stretched to the viewport's
        // height.
        isFillViewport = true
        addView(strip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    val tabCount: Int get() = tabs.size

    fun getTabAt(index: Int): Tab? = tabs.getOrNull(index)

    val selectedTabPosition: Int get() = selectedTab?.position ?: -1

    /**
     * Only creates the tab. It has no position, click handling or place in the strip until it is
     * passed to addTab.
     */
    fun newTab(): Tab = Tab(this)

    /**
     * The position is the list size before the add: the first tab gets 0, the third gets 2.
     */
    fun addTab(tab: Tab) {
        tab.position = tabs.size
        tabs.add(tab)
        tab.container.setOnClickListener { selectTab(tab) }
        strip.addView(tab.container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Listeners are not told that the old tab was unselected.
     */
    fun removeAllTabs() {
        tabs.clear()
        strip.removeAllViews()
        selectedTab = null
    }

    fun addOnTabSelectedListener(listener: OnTabSelectedListener<Tab>) {
        // A listener added twice is still called once per event.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeOnTabSelectedListener(listener: OnTabSelectedListener<Tab>) {
        listeners.remove(listener)
    }

    /** Drawable drawn behind the selected tab; null draws none. */
    fun setSelectedTabIndicator(drawable: Drawable?) {
        indicator = drawable
        invalidate()
    }

    /**
     * Calling this with null while nothing is selected counts as a reselect and fires
     * onTabReselected(null). Calling it with null while a tab is selected clears the selection,
     * then calls onTabUnselected on the old tab and onTabSelected(null, false).
     */
    fun selectTab(tab: Tab?) {
        val previous = selectedTab
        if (previous === tab) {
            for (l in ArrayList(listeners)) l.onTabReselected(tab)
            return
        }
        previous?.container?.isSelected = false
        selectedTab = tab
        tab?.container?.isSelected = true
        if (previous != null) for (l in ArrayList(listeners)) l.onTabUnselected(previous)
        for (l in ArrayList(listeners)) l.onTabSelected(tab, false)
        // Posted so that the scroll reads the container's top and height after layout. For
        // example, with a height of 600, a tab 100 high and a top of 900, it scrolls to 900 - 250
        // = 650, which centres the tab.
        tab?.container?.let { c -> post { smoothScrollTo(0, c.top - (height - c.height) / 2) } }
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val d = indicator
        val c = selectedTab?.container
        if (d != null && c != null) {
            // Drawn before super.dispatchDraw, so the tabs' own views paint over the indicator.
            d.setBounds(c.left, c.top, c.right, c.bottom)
            d.draw(canvas)
        }
        super.dispatchDraw(canvas)
    }
}
