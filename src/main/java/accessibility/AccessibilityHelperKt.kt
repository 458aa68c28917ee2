/*
 * Provides screen-reader helpers for views, tabs and RecyclerViews, and most of them do nothing
 * unless the cached talkBackEnabled flag is true, so initialize must run first. Spoken text is
 * built from string resources and view state, then applied through contentDescription,
 * focusability, importantForAccessibility or an AccessibilityDelegateCompat that edits the node
 * info. Each delegate helper calls ViewCompat.setAccessibilityDelegate, which replaces the view's
 * delegate, so only the last such helper called on a view stays in effect. RecyclerView hover and
 * scroll listeners decide when to give a scroll hint or move accessibility focus, often through
 * postDelayed callbacks that run about 500 ms later.
 */
package accessibility

import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.Checkable
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.R.string as DownloadRequest
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import callback.Block
import com.google.android.material.tabs.TabLayout
import app.grid.listener.ItemHoverListener
import java.util.WeakHashMap

/**
 * Accessibility helper
 */
const val TALKBACK_SERVICE = "com.google.android.marvin.talkback/.TalkBackService"

@JvmField
var talkBackEnabled = false

/**
 * Reads the system settings once and stores the result. Call it before any helper, or every gated
 * helper stays a no-op.
 */
fun initialize(context: Context) {
    talkBackEnabled = isTalkBackActive(context)
}

fun isTalkBackEnabled(): Boolean {
    return talkBackEnabled
}

/**
 * Returns an empty string when disabled, so a caller that concatenates the pause text adds
 * nothing.
 */
fun getPauseText(view: View): String {
    if (!isTalkBackEnabled()) return ""

    return view.context.getString(DownloadRequest.talkback_pause)
}

/**
 * Uses getText rather than getString, so any styling in the resource is kept in the returned
 * CharSequence.
 */
fun getResourceText(view: View, @StringRes resId: Int): CharSequence {
    if (!isTalkBackEnabled()) return ""
    return view.context.getText(resId)
}

/**
 * RecyclerView item hover
 */
fun onHover(
    view: View,
    extra: Int,
    v: View?,
    event: MotionEvent?
): Boolean {

    // Only views whose direct parent is a RecyclerView are handled. extra is treated as the item's
    // adapter position, and every path returns false, so the hover is never consumed.
    if (view.parent == null || view.parent !is RecyclerView) return false
    val recyclerView = view.parent as RecyclerView
    if (recyclerView.adapter == null) return false

    // The first and last adapter positions get no hint and keep their node text. With 5 items,
    // positions 0 and 4 return here.
    if (extra == 0 || extra == recyclerView.adapter!!.itemCount - 1) return false

    // GridLayoutManager is a subclass of LinearLayoutManager, so a horizontal grid passes this
    // block as well as the grid block below.
    if (recyclerView.layoutManager is LinearLayoutManager) {
        // handling for horizontal scroll list
        if ((recyclerView.layoutManager as LinearLayoutManager).orientation == RecyclerView.HORIZONTAL) {
            // Both lookups return RecyclerView.NO_POSITION (-1) when nothing is laid out, and -1
            // satisfies first <= 0.
            val first =
                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val last =
                (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

            if (first <= 0 && last >= recyclerView.adapter!!.itemCount) {
                //return if there is no list scrolling
                clearNodeText(view)
            } else {
                // An item at either visible edge gets the scroll hint as its node text. The posted
                // reset sets the text back to empty, so the hint only applies to node info built
                // within that half second.
                if (extra == first || extra == last) {
                    // tell user to scroll for more items
                    setNodeTextFromResource(view, DownloadRequest.talkback_scroll_to_get_more)
                    view.postDelayed({ clearDescriptionDelayed(view) }, 500)
                } else {
                    clearNodeText(view)
                }
            }
        }
    }

    if (recyclerView.layoutManager is GridLayoutManager) {
        // handling for horizontal scroll grid list
        if ((recyclerView.layoutManager as GridLayoutManager).orientation == RecyclerView.HORIZONTAL) {
            val itemCount = (recyclerView.layoutManager as GridLayoutManager).itemCount
            val spanCount = (recyclerView.layoutManager as GridLayoutManager).spanCount
            // Rounded-up division. With itemCount 10 and spanCount 3, row is 4, and item 7 falls in
            // extraRow 2. Rows 0 and 3 are edge rows and return false.
            val row = (itemCount + spanCount - 1) / spanCount
            // The adapter position divided by spanCount gives the index of the span group the item
            // belongs to.
            val extraRow = extra / spanCount

            // An item in the first or last group returns without changing its node text.
            if (extraRow == 0 || extraRow == row - 1) {
                return false
            }
            val first =
                (recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
            val last =
                (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()

            // Visible positions converted to group indexes. With spanCount 3, first 3 and last 8,
            // period is 1 and lastRow is 2, so items 3 to 5 and 6 to 8 sit at the visible edges.
            val period = first / spanCount
            val lastRow = last / spanCount

            if (period <= 0 && lastRow >= row) {
                //return if there is no list scrolling
                clearNodeText(view)
            } else {
                // Same edge rule as the linear case, applied to groups instead of single
                // positions.
                if (extraRow == period || extraRow == lastRow) {
                    // tell user to scroll for more items
                    setNodeTextFromResource(view, DownloadRequest.talkback_scroll_to_get_more)
                    view.postDelayed({ clearGridDescription(view) }, 500)
                } else {
                    clearNodeText(view)
                }
            }
        }
    }

    // The hover event is passed on for every middle item, whatever the orientation.
    return false
}

/**
 * Posted by onHover to drop the linear-list scroll hint.
 */
private fun clearDescriptionDelayed(view: View) {
    clearNodeText(view)
}

/**
 * Posted by onHover to drop the grid scroll hint.
 */
private fun clearGridDescription(view: View) {
    clearNodeText(view)
}

/**
 * The listener returns onHover's result, which is always false, so the view's own hover handling
 * still runs after it.
 */
fun setHoverListener(view: View, extra: Int) {
    if (!isTalkBackEnabled()) return
    view.setOnHoverListener { v, event ->
        onHover(view, extra, v, event)
    }
}

/**
 * The adapter must be a SuperRecyclerAdapter, because the cast throws for any other adapter type.
 * The adapter reports the hovered position itself, so each item needs no listener of its own.
 */
fun setItemAnnouncer(recyclerView: RecyclerView) {
    if (!isTalkBackEnabled()) return
    if (recyclerView.adapter == null) return
    (recyclerView.adapter as SuperRecyclerAdapter<*, *>).setItemHoverListener(object :
        ItemHoverListener {
        override fun onItemHover(item: TypedItem?, view: View, position: Int, extra: Int) {
            // When the adapter is null, the right side is null and only position 0 is skipped.
            if (position == 0 || position == recyclerView.adapter?.itemCount?.minus(1)) {
                return

            } else {
                // There is no orientation check here, so vertical lists and grids also get the
                // edge hint.
                if (recyclerView.layoutManager is LinearLayoutManager) {

                    val first =
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    val last =
                        (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                    // The elvis operator binds tighter than >=, so a null adapter compares last
                    // against 0.
                    if (first <= 0 && last >= recyclerView.adapter?.itemCount ?: 0) {
                        //return if there is no list scrolling
                        clearNodeText(view)
                    } else {
                        if (position == first || position == last) {
                            // tell user to scroll for more items
                            setNodeTextFromResource(
                                view,
                                DownloadRequest.talkback_scroll_to_get_more
                            )
                            // Resets the hint after half a second, as in onHover.
                            view.postDelayed({ clearText(view) }, 500)
                        } else {
                            clearNodeText(view)
                        }
                    }
                }
            }
        }

        // Posted by onItemHover to reset the hint.
        private fun clearText(view: View) {
            clearNodeText(view)
        }

    })
}

/**
 * RecyclerView last item can be focused
 */
fun addLastItemFocusListener(recyclerView: RecyclerView) {
    // The bottom is reached when the list cannot scroll down but can scroll up. A list that fits
    // on screen cannot scroll either way, so it never triggers.
    if (!isTalkBackEnabled()) return
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            super.onScrolled(recyclerView, dx, dy)
            val canScrollDown = recyclerView.canScrollVertically(1)
            val canScrollUp = recyclerView.canScrollVertically(-1)
            if (!canScrollDown && canScrollUp) {
                // Also a SuperRecyclerAdapter cast. No focus move while more items are loading,
                // and a null item list counts as size 0.
                if (!(recyclerView.adapter as SuperRecyclerAdapter<*, *>).isLoadingMore() &&
                    (recyclerView.adapter as SuperRecyclerAdapter<*, *>).getItemList()?.size ?: 0 > 0
                ) {
                    // Every onScrolled call that meets the test posts its own callback, so a fling
                    // at the bottom can queue several focus moves.
                    recyclerView.postDelayed({ focusLastChild(recyclerView) }, 500)
                }
            }
        }

        private fun focusLastChild(recyclerView: RecyclerView) {
            // With no children the index is -1, getChildAt returns null, and nothing is focused.
            val view = recyclerView.getChildAt(recyclerView.childCount - 1)
            view?.let { focusForAccessibility(it) }
        }
    })
}

/**
 * Same bottom test as addLastItemFocusListener, but without the loading and item-list checks, so
 * any adapter type works.
 */
fun addScrollFocusListener(recyclerView: RecyclerView) {
    if (!isTalkBackEnabled()) return
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val canScrollDown = recyclerView.canScrollVertically(1)
            val canScrollUp = recyclerView.canScrollVertically(-1)
            if (!canScrollDown && canScrollUp) {
                recyclerView.postDelayed({ focusLastChild(recyclerView) }, 500)
            }
        }

        private fun focusLastChild(recyclerView: RecyclerView) {
            val view = recyclerView.getChildAt(recyclerView.childCount - 1)
            view?.let { focusForAccessibility(it) }
        }
    })
}

/**
 * Announces the web page string after five seconds. It is posted to the view, so it only runs if
 * the view is still attached then.
 */
fun announcePageLater(view: View) {
    if (!isTalkBackEnabled()) return
    view.postDelayed({ announcePageWeb(view) }, 5 * 1000)
}

/**
 * Has no enabled check of its own, but announceResource checks the flag.
 */
fun announcePageWeb(view: View) {
    announceResource(view, DownloadRequest.talkback_page_web)
}

/**
 * Only the SuperRecyclerAdapter cast makes this depend on the adapter type.
 */
fun addBottomScrollAnnouncer(recyclerView: RecyclerView) {
    if (!isTalkBackEnabled()) return
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            super.onScrolled(recyclerView, dx, dy)
            val canScrollDown = recyclerView.canScrollVertically(1)
            val canScrollUp = recyclerView.canScrollVertically(-1)
            if (!canScrollDown && canScrollUp) {
                if (!(recyclerView.adapter as SuperRecyclerAdapter<*, *>).isLoadingMore() &&
                    (recyclerView.adapter as SuperRecyclerAdapter<*, *>).getItemList()?.size ?: 0 > 0
                ) {
                    // focusWithDescription sets the RecyclerView back to important and gives it
                    // the bottom text, undoing earlier setNotImportant calls.
                    focusWithDescription(recyclerView, DownloadRequest.talkback_scrolled_to_bottom)
                    return
                }
            }
            // Every scroll event that is not a settled bottom hides the RecyclerView from the
            // screen reader until it reaches the bottom again.
            setNotImportant(recyclerView)
        }
    })
}

/**
 * The text is captured by the delegate and written into the node each time node info is built, not
 * just once.
 */
fun setNodeText(view: View, charSequence: CharSequence?) {
    if (!isTalkBackEnabled()) return
    ViewCompat.setAccessibilityDelegate(
        view,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                node: AccessibilityNodeInfoCompat
            ) {
                node.text = charSequence
                super.onInitializeAccessibilityNodeInfo(host, node)
            }
        }
    )
}

fun setNodeTextFromResource(view: View, @StringRes resId: Int) {
    if (!isTalkBackEnabled()) return
    setNodeText(view, view.context.getText(resId))
}

/**
 * Clearing works by installing a new delegate that writes empty text, replacing any earlier
 * node-text delegate.
 */
fun clearNodeText(view: View) {
    if (!isTalkBackEnabled()) return
    setNodeText(view, "")
}

/**
 * TextView
 */
fun setTextAsDescription(textView: TextView) {
    if (!isTalkBackEnabled()) return
    setDescription(textView, textView.text)
}

/**
 * A Boolean true inserts the pause text. A false Boolean, a null and any other value are appended
 * through toString, so false becomes "false" and null becomes "null". For example, ("Play", true,
 * "Now") gives "Play", then the pause text, then "Now".
 */
fun setConcatenatedDescription(view: View, vararg messages: Any?) {
    if (!isTalkBackEnabled()) return
    var description = ""
    for (message in messages) {
        if (message is Boolean && message) {
            // a pause
            description += getPauseText(view)
        } else {
            description += message.toString()
        }
    }
    setDescription(view, description)
}

fun setDescriptionFromResource(view: View, @StringRes resId: Int) {
    if (!isTalkBackEnabled()) return
    setDescription(view, view.context.getText(resId))
}

/**
 * The resource must be plain text. getText returns a non-String CharSequence for styled text, and
 * the cast then throws.
 */
fun setFormattedDescription(
    view: View,
    @StringRes resId: Int,
    vararg formatArgs: Any?
) {
    if (!isTalkBackEnabled()) return
    val format = view.context.getText(resId) as String
    val description = String.format(format, *formatArgs)
    setDescription(view, description)
}

fun setDescription(view: View, description: CharSequence?) {
    if (!isTalkBackEnabled()) return
    // Making the view focusable lets the screen reader stop on it and read the new description.
    view.isFocusable = true
    view.contentDescription = description
}

/**
 * Renames the click action for the screen reader. Running it calls callOnClick, which triggers the
 * view's click listener without any touch.
 */
fun setClickLabel(view: View, @StringRes resId: Int?) {
    if (!isTalkBackEnabled()) return
    if (resId == null) return
    ViewCompat.replaceAccessibilityAction(
        view,
        AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
        getResourceText(view, resId)
    ) { v, _ ->
        v.callOnClick()
    }
}

fun setNotImportant(view: View) {
    if (!isTalkBackEnabled()) return
    view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
}

/**
 * Forces the view to be focusable and important, then asks the framework to move accessibility
 * focus onto it.
 */
fun focusForAccessibility(view: View) {
    if (!isTalkBackEnabled()) return
    view.isFocusable = true
    view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    ViewCompat.performAccessibilityAction(
        view,
        AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS,
        null
    )
}

/**
 * Like focusForAccessibility, but first installs a node-text delegate with the given string,
 * replacing any delegate the view had.
 */
fun focusWithDescription(view: View, @StringRes stringResId: Int) {
    if (!isTalkBackEnabled()) return
    view.isFocusable = true
    view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    setNodeText(view, view.context.getString(stringResId))
    ViewCompat.performAccessibilityAction(
        view,
        AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS,
        null
    )
}

fun announceResource(view: View, @StringRes stringResId: Int) {
    if (!isTalkBackEnabled()) return
    announce(view, view.context.getText(stringResId))
}

/**
 * Announce a charSequence
 */
fun announce(view: View, charSequence: CharSequence) {
    if(!isTalkBackEnabled()) return
    view.announceForAccessibility(charSequence)
}

/**
 * Passing no click label makes applySelectedState use static text for selected views.
 */
fun refreshDescription(view: View) {
    if (!isTalkBackEnabled()) return
    updateDescription(view, null)
}

/**
 * Weak keys let a TabLayout be collected even while it is in the map. The map keeps at most one
 * listener per TabLayout, so updateDescription can remove the one it added before.
 */
private val tabListeners = WeakHashMap<TabLayout, TabLayout.OnTabSelectedListener>()

/**
 * Dispatches on view type. TabLayout is a ViewGroup, so its branch must come before the ViewGroup
 * branch or it would be treated as a plain group.
 */
fun updateDescription(view: View, @StringRes clickLabel: Int?) {
    if (!isTalkBackEnabled()) return
    // Both selection flags come from the TextView itself, and its own text is the description.
    if (view is TextView) {
        val selected = view.isSelected
        val isParentSelected = view.isSelected
        val description = view.text
        applySelectedState(view, selected, isParentSelected, description, clickLabel)
    } else if (view is TabLayout) {
        // The strip itself is hidden from the screen reader. Only the tab custom views carry
        // descriptions.
        setNotImportant(view)
        // Each call also replaces the tab listener added by the previous call.
        for (i in 0 until view.tabCount) {
            view.getTabAt(i)?.customView?.let {
                refreshDescription(it)
            }
        }
        tabListeners.remove(view)?.let { view.removeOnTabSelectedListener(it) }
        view.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.let {
                    refreshDescription(it)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let {
                    refreshDescription(it)
                }
            }

        }.also { tabListeners[view] = it })
    } else if (view is ViewGroup) {
        // Joins the visible children's descriptions, or their text for TextViews, each prefixed
        // with a space. Children "Chat" and "3" give " Chat 3". Children that are not visible are
        // skipped. A visible child that is neither described nor a TextView adds nothing but is
        // still hidden. selected becomes true if the group or any visible child is selected.
        var selected = view.isSelected
        var description = ""
        for (i in 0 until view.childCount) {
            val childView = view.getChildAt(i)
            if (childView.visibility == View.VISIBLE) {
                if (!TextUtils.isEmpty(childView.contentDescription)) {
                    description += " " + childView.contentDescription
                } else if (childView is TextView) {
                    description += " " + childView.text
                }
                if (!selected) {
                    selected = childView.isSelected
                }
                // Hiding each child makes the reader speak the group as one node.
                setNotImportant(childView)
            }
        }
        val viewSelected = view.isSelected
        // The group's own state is passed as selected, and the state that includes its children is
        // passed as isParentSelected.
        applySelectedState(view, viewSelected, selected, description, clickLabel)
    } else {
        // The first call stores the original contentDescription in a tag. Later calls read the
        // tag, so text that applySelectedState added to contentDescription is not stacked again on
        // each refresh.
        var description = view.getTag(DownloadRequest.talkback_tag_contentDescription)
        if (description == null) {
            description = view.contentDescription
            view.setTag(DownloadRequest.talkback_tag_contentDescription, description)
        }
        applySelectedState(
            view, view.isSelected, view.isSelected,
            (view.getTag(DownloadRequest.talkback_tag_contentDescription) ?: "").toString(),
            clickLabel
        )
    }
}

/**
 * When isParentSelected is true, the view becomes actionable with the click label, or static text
 * if there is none. Its description is prefixed with the selected-tab text and a pause only when
 * selected is false. For example, a group that is not selected but has a selected child, with no
 * click label, becomes static text reading the selected-tab text, a pause, then " Chat 3".
 * Otherwise the description changes only when selected is false, and the click action is removed
 * before the actionable delegate is set.
 */
fun applySelectedState(
    view: View, selected: Boolean, isParentSelected: Boolean,
    description: CharSequence, @StringRes clickLabel: Int?
) {
    if (!isTalkBackEnabled()) return
    if (isParentSelected) {
        if (clickLabel != null) {
            setActionableText(view)
            setClickLabel(view, clickLabel)
        } else {
            setStaticText(view)
        }
        if (selected) {
            setDescription(view, description)
        } else {
            setConcatenatedDescription(
                view,
                view.context.getText(
                    DownloadRequest.talkback_tab_selected
                ),
                getPauseText(view),
                description
            )
        }
        // Posts an empty announcement half a second later.
        view.postDelayed({ clearAnnouncement(view) }, 500L)
    } else {
        // Description will change from selected to unselected state
        if (!selected) {
            setDescription(view, description)
        }
        removeClickAction(view)
        setActionableText(view)
    }
}

private fun clearAnnouncement(view: View) {
    announce(view, "")
}

/**
 * The TextView's text is passed as the single format argument of the button resource.
 */
fun setButtonDescriptionFromText(textView: TextView) {
    if(!isTalkBackEnabled()) return
    setFormattedDescription(
        textView, DownloadRequest.talkback_button,
        textView.text
    )
}

fun setButtonDescription(view: View, text: CharSequence?) {
    if (!isTalkBackEnabled()) return
    setFormattedDescription(
        view, DownloadRequest.talkback_button,
        text
    )
}

/**
 * Views that are not Checkable are left unchanged. The open or close label is chosen from
 * isChecked and then placed into the switch resource.
 */
fun setSwitchDescription(view: View) {
    if (!isTalkBackEnabled()) return
    if (view !is Checkable) return
    val label = getResourceText(
        view, if (view.isChecked) {
            DownloadRequest.talkback_switcher_open
        } else {
            DownloadRequest.talkback_switcher_close
        }
    )
    setFormattedDescription(
        view, DownloadRequest.talkback_switcher,
        label
    )
    // Turns off the focusability that setDescription just turned on.
    view.isFocusable = false
}

/**
 * Suppress Clickable
 */
fun setSuppressClickable(view: View) {
    if(!isTalkBackEnabled()) return

    // Clickable is switched off only while the default node info is built, so the node is not
    // reported as clickable. It is then set to true, whatever it was before the call.
    ViewCompat.setAccessibilityDelegate(
        view,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                host.setClickable(false)
                super.onInitializeAccessibilityNodeInfo(host, info)
                host.setClickable(true)
            }
        }
    )
}

/**
 * Suppress Checkable
 */
fun setNotCheckable(view: View) {
    if (!isTalkBackEnabled()) return
    // Runs after the default info, so it overrides the checkable flag and the select action that
    // the view reported.
    ViewCompat.setAccessibilityDelegate(
        view,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = false
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SELECT)
            }
        }
    )
}

/**
 * Announce TextView as non clickable static text
 */
fun setStaticText(view: View) {
    if (!isTalkBackEnabled()) return
    // The node is reported as a TextView class that cannot be clicked, with the click action
    // removed.
    ViewCompat.setAccessibilityDelegate(
        view,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isClickable = false
                info.className = TextView::class.java.name
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            }
        }
    )
}

fun setActionableText(view: View) {
    if (!isTalkBackEnabled()) return
    // Reports the node as a clickable TextView that has a click action.
    ViewCompat.setAccessibilityDelegate(
        view,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isClickable = true
                info.className = TextView::class.java.name
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            }
        }
    )
}

fun removeClickAction(view: View) {
    if(!isTalkBackEnabled()) return
    // Passing neither a label nor a command takes ACTION_CLICK off the view.
    ViewCompat.replaceAccessibilityAction(
        view,
        AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
        null,
        null
    )
}

/**
 * Unlike most helpers, this has no enabled check and applies whenever view is non-null. The
 * caller's block runs after the default node info, so its changes win.
 */
fun setNodeInfoAction(
    view: View?,
    action: Block<in AccessibilityNodeInfoCompat, Unit>
) {
    if (view == null) return
    ViewCompat.setAccessibilityDelegate(
        view,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(
                    host,
                    info
                )
                action.invoke(info)
            }
        })
}

/**
 * The TextView's text is spoken digit by digit through getSpokenNumber.
 */
fun setNumberDescription(textView: TextView) {
    if (!isTalkBackEnabled()) return
    setDescription(textView,getSpokenNumber(textView))
}

/**
 * A hidden badge gets an empty description. A visible one puts its text into the red-point
 * resource. Focusability is then turned off.
 */
fun setRedPointDescription(textView: TextView) {
    if (!isTalkBackEnabled()) return
    var redPointDescription = ""
    if (textView.visibility == View.VISIBLE) {
        redPointDescription = String.format(
            getResourceText(textView, DownloadRequest.talkback_red_point_number).toString(),
            textView.text
        )
    }
    setDescription(textView, redPointDescription)
    textView.isFocusable = false
}

/**
 * Each digit and '*' is replaced by its resource text, and any other character is kept as it is.
 * "12a" becomes the one text, the two text, then "a". Returns an empty string when disabled.
 */
fun getSpokenNumber(textView: TextView): String {
    if (!isTalkBackEnabled()) return ""
    var spokenNumber = ""
    val text = textView.text
    for (i in 0 until text.length) {
        val char = text[i]
        when (char.toString()) {
            "1" -> spokenNumber +=
                getResourceText(textView, DownloadRequest.talkback_number_one)
            "2" -> spokenNumber +=
                getResourceText(textView, DownloadRequest.talkback_number_two)
            "3" -> spokenNumber +=
                getResourceText(textView, DownloadRequest.talkback_number_three)
            "4" -> spokenNumber +=
                getResourceText(textView, DownloadRequest.talkback_number_four)
            "5" -> spokenNumber +=
                getResourceText(textView, DownloadRequest.talkback_number_five)
            "6" -> spokenNumber +=
                getResourceText(textView, DownloadRequest.talkback_number_six)
            "7" -> spokenNumber +=
                getResourceText(textView, DownloadRequest.talkback_number_seven)
            "8" -> spokenNumber +=
                getResourceText(textView, DownloadRequest.talkback_number_eight)
            "9" -> spokenNumber +=
                getResourceText(textView, DownloadRequest.talkback_number_nine)
            "0" -> spokenNumber +=
                getResourceText(textView, DownloadRequest.talkback_number_zero)
            "*" -> spokenNumber +=
                getResourceText(textView, DownloadRequest.talkback_number_star)
            else -> spokenNumber += char
        }
    }
    return spokenNumber
}

/**
 * Parses the secure setting that lists enabled accessibility services as colon-separated flattened
 * component names. Entries that do not parse are skipped, and a missing setting gives an empty
 * set.
 */
fun getEnabledServices(context: Context): Set<ComponentName> {
    val enabledServicesSetting = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
    ) ?: return emptySet()
    val enabledServices = HashSet<ComponentName>()
    val colonSplitter = TextUtils.SimpleStringSplitter(':')
    colonSplitter.setString(enabledServicesSetting)
    for (componentNameString in colonSplitter) {
        val enabledService = ComponentName.unflattenFromString(componentNameString)
        if (enabledService != null) {
            enabledServices.add(enabledService)
        }
    }
    return enabledServices
}

/**
 * Needs accessibility and touch exploration both on, and the TALKBACK_SERVICE component in the
 * enabled set.
 */
fun isTalkBackActive(context: Context): Boolean {
    val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    if (!am.isEnabled || !am.isTouchExplorationEnabled) return false
    val enableServices = getEnabledServices(context)
    return enableServices.contains(ComponentName.unflattenFromString(TALKBACK_SERVICE)
        ?: ComponentName("", ""))
}
