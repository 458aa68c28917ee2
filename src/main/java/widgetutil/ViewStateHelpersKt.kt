/*
 * Helpers that drive a page's views from plain values. Empty and login flags become StateLayout
 * states, and applyStateToView turns each state into StateLayout calls or RecyclerView visibility.
 * List and header helpers find their target child of the RecyclerView's ConcatAdapter by type with
 * first, which throws when no child matches. Only the three apk list helpers catch that, and they
 * also save and restore layout manager state around submitList. The rest widen a touch area
 * through the parent's TouchDelegate, forward image loading and toggle a SlideConstraintLayout.
 */
@file:JvmName("ViewStateHelpersKt")

package widgetutil

import account2.LoginState
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.torviria.widget.selection.VCheckBox
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import com.vivo.minigamecenter.widget.SlideConstraintLayout
import com.vivo.minigamecenter.widgets.StateLayout
import mygame.list.BaseMyGameAdapter
import mygame.list.HistoryHeaderAdapter
import mygame.list.LoadFinishHeaderAdapter
import mygame.list.LoadingHeaderAdapter
import mygame.list.MyGameAdapter
import mygame.list.MyGameApkMainAdapter as MyGameApkAdapter
import mygame.list.MyGameApkExtraAdapter as MyGameApkSecondaryAdapter
import mygame.list.MyGameApkSubAdapter
import mygame.list.PlaceholderAdapter
import mygame.list.TitleAdapter
import mygame.list.UpdateHeaderAdapter
import mygame.module.MyGameReporter

fun setCheckBoxChecked(checkBox: VCheckBox, checked: Boolean) {
    checkBox.isChecked = checked
}

/**
 * Only true shows EMPTY; false and null both show SUCCESS.
 */
fun showEmptyOrSuccess(view: View, isEmpty: Boolean?) {
    if (isEmpty == true) {
        applyStateToView(view, StateLayout.State.EMPTY)
    } else {
        applyStateToView(view, StateLayout.State.SUCCESS)
    }
}

fun showLoginOrEmptyState(view: View, isEmpty: Boolean?) {
    // Login is checked first, so a logged-out user sees LOGIN even when isEmpty is true; empty or
    // success is decided only once logged in.
    if (!LoginState.isLoggedIn()) {
        applyStateToView(view, StateLayout.State.LOGIN)
    } else if (isEmpty == true) {
        applyStateToView(view, StateLayout.State.EMPTY)
    } else {
        applyStateToView(view, StateLayout.State.SUCCESS)
    }
}

fun updateGameListAdapter(recyclerView: RecyclerView, data: List<MyGameItem>?) {
    // Null data, or an adapter that is not a ConcatAdapter, returns before pauseTab2, so the
    // reporter is paused only after a list has been submitted.
    if (data == null) return
    val adapter = recyclerView.adapter
    val allAdapters = if (adapter is ConcatAdapter) adapter.adapters else null
    if (allAdapters == null) return
    // first throws NoSuchElementException when no child is a BaseMyGameAdapter, and nothing here
    // catches it; the as? cast cannot fail once first has matched.
    val matchedAdapter = allAdapters.first { it is BaseMyGameAdapter } as? BaseMyGameAdapter
    matchedAdapter?.submitList(data)
    MyGameReporter.pauseTab2()
}

fun refreshApkSubAdapter(recyclerView: RecyclerView, data: List<MyGameItem>?) {
    if (data == null) return
    val adapter = recyclerView.adapter
    val allAdapters = if (adapter is ConcatAdapter) adapter.adapters else null
    if (allAdapters == null) return
    // Any exception in this block, including first finding no MyGameApkSubAdapter, is swallowed
    // and the call ends quietly.
    try {
        // Keep the scroll position across the list update.
        val layoutState = recyclerView.layoutManager?.onSaveInstanceState()
        val matchedAdapter = allAdapters.first { it is MyGameApkSubAdapter } as? MyGameApkSubAdapter
        matchedAdapter?.submitList(data)
        recyclerView.layoutManager?.onRestoreInstanceState(layoutState)
    } catch (_: Exception) {
    }
}

fun refreshMyGameAdapter(recyclerView: RecyclerView, data: List<MyGameItem>?) {
    if (data == null) return
    val adapter = recyclerView.adapter
    val allAdapters = if (adapter is ConcatAdapter) adapter.adapters else null
    if (allAdapters == null) return
    val matchedAdapter = allAdapters.first { it is MyGameAdapter } as? MyGameAdapter
    matchedAdapter?.submitList(data)
    // Unlike the apk helpers, this one neither catches a missing adapter nor keeps layout state,
    // and it pauses tab 1 where updateGameListAdapter pauses tab 2.
    MyGameReporter.pauseTab1()
}

fun refreshApkAdapter(recyclerView: RecyclerView, data: List<MyGameItem>?) {
    if (data == null) return
    val adapter = recyclerView.adapter
    val allAdapters = if (adapter is ConcatAdapter) adapter.adapters else null
    if (allAdapters == null) return
    try {
        val layoutState = recyclerView.layoutManager?.onSaveInstanceState()
        val matchedAdapter = allAdapters.first { it is MyGameApkAdapter } as? MyGameApkAdapter
        matchedAdapter?.submitList(data)
        recyclerView.layoutManager?.onRestoreInstanceState(layoutState)
    } catch (_: Exception) {
    }
}

fun refreshApkSecondaryAdapter(recyclerView: RecyclerView, data: List<MyGameItem>?) {
    if (data == null) return
    val adapter = recyclerView.adapter
    val allAdapters = if (adapter is ConcatAdapter) adapter.adapters else null
    if (allAdapters == null) return
    try {
        val layoutState = recyclerView.layoutManager?.onSaveInstanceState()
        val matchedAdapter = allAdapters.first { it is MyGameApkSecondaryAdapter } as? MyGameApkSecondaryAdapter
        matchedAdapter?.submitList(data)
        recyclerView.layoutManager?.onRestoreInstanceState(layoutState)
    } catch (_: Exception) {
    }
}

fun expandTouchArea(view: View, shouldExpand: Boolean, horizontalDp: Float, verticalDp: Float) {
    // Nothing happens when expansion is off, the parent is not a View, or the parent already has a
    // TouchDelegate, so on a shared parent only the first child to register is widened.
    if (!shouldExpand) return
    val parentView = (view.parent as? View) ?: return
    if (parentView.touchDelegate != null) return
    // Posting defers reading the hit rect until the current message has run, when the view is more
    // likely to have been laid out.
    parentView.post {
        applyTouchDelegate(horizontalDp, verticalDp, view, parentView)
    }
}

fun applyTouchDelegate(horizontalDp: Float, verticalDp: Float, view: View, parentView: View) {
    // The dp arguments are truncated with toInt and never scaled by density, so they act as
    // pixels: 8.7 becomes 8.
    val horizontalPx = horizontalDp.toInt()
    val verticalPx = verticalDp.toInt()
    // Example: a hit rect of left 100, top 50, right 140, bottom 90 with horizontal 10 and
    // vertical 5 becomes 90, 45, 150, 95.
    val hitRect = Rect().apply {
        view.getHitRect(this)
        top -= verticalPx
        right += horizontalPx
        bottom += verticalPx
        left -= horizontalPx
    }
    // When called directly this replaces any delegate the parent has; touches inside the rect are
    // then sent to view.
    parentView.setTouchDelegate(TouchDelegate(hitRect, view))
}

fun loadImageInto(imageView: ImageView, url: String?, placeholder: Int, errorImage: Int) {
    ImageLoader.loadImageWithPlaceholderSize(imageView, url, placeholder, errorImage)
}

fun setSlideState(view: SlideConstraintLayout, isActive: Boolean, animate: Boolean) {
    // true calls updateSlideHidden and false updateSlideShown; animate is passed through to
    // either.
    if (isActive) {
        view.updateSlideHidden(animate)
    } else {
        view.updateSlideShown(animate)
    }
}

fun setPlaceholderActive(recyclerView: RecyclerView, active: Boolean) {
    // Here a non-ConcatAdapter gives null through ?. and the helper returns, but a ConcatAdapter
    // with no PlaceholderAdapter child still makes first throw.
    val adapter = recyclerView.adapter
    val allAdapters = if (adapter is ConcatAdapter) adapter.adapters else null
    val matchedAdapter = allAdapters?.first { it is PlaceholderAdapter } as? PlaceholderAdapter
    if (matchedAdapter == null) return
    if (active) matchedAdapter.submitSingleItem() else matchedAdapter.submitEmptyList()
}

fun setLoadFinishHeaderActive(recyclerView: RecyclerView, active: Boolean) {
    val adapter = recyclerView.adapter
    val allAdapters = if (adapter is ConcatAdapter) adapter.adapters else null
    val matchedAdapter = allAdapters?.first { it is LoadFinishHeaderAdapter } as? LoadFinishHeaderAdapter
    // The ?: return exits when no adapter matched; the four header helpers differ only in the type
    // they look for.
    setAdapterActive(active, matchedAdapter ?: return)
}

fun setLoadingHeaderActive(recyclerView: RecyclerView, active: Boolean) {
    val adapter = recyclerView.adapter
    val allAdapters = if (adapter is ConcatAdapter) adapter.adapters else null
    val matchedAdapter = allAdapters?.first { it is LoadingHeaderAdapter } as? LoadingHeaderAdapter
    setAdapterActive(active, matchedAdapter ?: return)
}

fun setHistoryHeaderActive(recyclerView: RecyclerView, active: Boolean) {
    val adapter = recyclerView.adapter
    val allAdapters = if (adapter is ConcatAdapter) adapter.adapters else null
    val matchedAdapter = allAdapters?.first { it is HistoryHeaderAdapter } as? HistoryHeaderAdapter
    setAdapterActive(active, matchedAdapter ?: return)
}

fun setUpdateHeaderActive(recyclerView: RecyclerView, active: Boolean) {
    val adapter = recyclerView.adapter
    val allAdapters = if (adapter is ConcatAdapter) adapter.adapters else null
    val matchedAdapter = allAdapters?.first { it is UpdateHeaderAdapter } as? UpdateHeaderAdapter
    setAdapterActive(active, matchedAdapter ?: return)
}

fun setAdapterActive(active: Boolean, matchedAdapter: TitleAdapter) {
    // Shared by all four header helpers, whose adapters are passed in as TitleAdapter.
    if (active) matchedAdapter.submitTitle() else matchedAdapter.submitEmptyList()
}

/**
 * A null state or any other state does nothing.
 */
fun applyStateToView(view: View, state: StateLayout.State?) {
    // Only StateLayout and RecyclerView react; any other view is left unchanged for every state.
    when (state) {
        StateLayout.State.SUCCESS -> if (view is StateLayout) {
            view.showSuccess()
        } else if (view is RecyclerView) {
            // A RecyclerView is shown only for SUCCESS; SHOW_LOADING, EMPTY, ERROR and LOGIN hide
            // it with GONE, and DISMISS_LOADING leaves it alone.
            view.setVisibility(View.VISIBLE)
        }

        StateLayout.State.SHOW_LOADING -> if (view is StateLayout) {
            // SHOW_LOADING calls showSuccess on a StateLayout, the same as SUCCESS.
            view.showSuccess()
        } else if (view is RecyclerView) {
            view.setVisibility(View.GONE)
        }

        StateLayout.State.DISMISS_LOADING -> if (view is StateLayout) {
            view.showDismissLoading()
        }

        StateLayout.State.EMPTY -> if (view is StateLayout) {
            // EMPTY, ERROR and LOGIN are posted while SUCCESS runs at once, so calling EMPTY then
            // SUCCESS in one pass ends with showEmpty running last.
            view.post { view.showEmpty() }
        } else if (view is RecyclerView) {
            view.setVisibility(View.GONE)
        }

        StateLayout.State.ERROR -> if (view is StateLayout) {
            view.post { view.showError() }
        } else if (view is RecyclerView) {
            view.setVisibility(View.GONE)
        }

        StateLayout.State.LOGIN -> if (view is StateLayout) {
            view.post { view.showLogin() }
        } else if (view is RecyclerView) {
            view.setVisibility(View.GONE)
        }

        else -> Unit
    }
}
