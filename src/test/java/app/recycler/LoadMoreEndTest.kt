/*
 * Drives the adapter's load-more footer through its public calls and reads the footer holder's
 * views afterwards. Each test builds the holder on a FrameLayout in a real activity and registers
 * it with setLoadMoreView. It then checks which of the idle, loading and content views is visible
 * after loadMoreEnd, resetLoadMore or setLoadMoreTextRes.
 */
package app.recycler

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.grid.BaseViewHolder
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import app.loadmore.LoadMoreHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoadMoreEndTest {
    @Test
    fun loadMoreEndShowsTheEndViewUntilReset() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val holder = LoadMoreViewHolder(FrameLayout(activity))
        val adapter = SuperRecyclerAdapter<TypedItem, BaseViewHolder<TypedItem>>()
        adapter.setLoadMoreView(holder)

        // Ending load-more leaves the holder in STATE_IDLE, with the idle view showing and the
        // loading view gone.
        adapter.loadMoreEnd()
        assertEquals(LoadMoreHolder.STATE_IDLE, holder.state)
        assertEquals(View.VISIBLE, holder.idleView!!.visibility)
        assertEquals(View.GONE, holder.loadingView!!.visibility)

        // The reset hides the idle view again and brings the content view back.
        adapter.resetLoadMore()
        assertEquals(View.GONE, holder.idleView!!.visibility)
        assertEquals(View.VISIBLE, holder.contentView!!.visibility)
    }

    /**
     * The footer's offset, given again at each frame's pre-draw (as the list pages do), shows the idle view again
     * after a reset.
     */
    @Test
    fun theSameOffsetAfterAResetShowsTheIdleViewAgain() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val holder = LoadMoreViewHolder(FrameLayout(activity))
        val adapter = SuperRecyclerAdapter<TypedItem, BaseViewHolder<TypedItem>>()
        adapter.setLoadMoreView(holder)

        // The same value, 300, is given before and after the reset. The assertions expect the idle
        // view to be visible again, with 300 as its top padding.
        adapter.setLoadMoreTextRes(300)
        adapter.resetLoadMore()
        adapter.setLoadMoreTextRes(300)
        assertEquals(View.VISIBLE, holder.idleView!!.visibility)
        assertEquals(300, holder.idleView!!.paddingTop)
        assertEquals(View.GONE, holder.loadingView!!.visibility)
    }
}
