/*
 * Checks the click path of TopRecommendAdapter with a real RecyclerView in a bare Robolectric
 * activity. Two wrapped games are submitted. A down and up touch pair goes straight to the first
 * row's container view, and the listener records each reported position with its game name. The
 * test passes only if exactly one click is reported, for row 0 with the name "A".
 */
package com.vivo.minigamecenter.top.adapter

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A tap on a recommended game runs its press animation, leaves the touch unconsumed and reports the game's row. */
@RunWith(RobolectricTestRunner::class)
class TopRecommendAdapterTest {
    @Test
    fun tapReportsTheGame() {
        // Two rows, so the tap has to pick the first. The listener reports gameName back, which is
        // how the row is identified.
        val items = listOf(GameBeanWrapper(GameBean().apply { gameName = "A" }), GameBeanWrapper(GameBean().apply { gameName = "B" }))
        val clicks = ArrayList<Pair<Int, String?>>()
        val adapter = TopRecommendAdapter(4)
        adapter.setOnItemClickListener(object : TopRecommendAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, item: GameBeanWrapper) { clicks.add(position to item.quickgame?.gameName) }
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        activity.setContentView(list)
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
        adapter.submitList(items)
        // Runs the main looper's posted work so the submitted rows are bound and laid out before
        // getChildAt(0) is read; without it the list can still have no child.
        ShadowLooper.idleMainLooper()
        val container = list.getChildAt(0).findViewById<View>(R.id.cl_three_item_container)
        val t = SystemClock.uptimeMillis()
        // The down and up events land on the same point (5, 5), 10 ms apart. This reads as a tap
        // rather than a move, and it goes to the container without passing through the list.
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // Lets work the tap posted, such as the press animation, run before the recorded clicks
        // are read.
        ShadowLooper.idleMainLooper()
        // Exactly one entry is expected: a repeated report or a wrong row fails here.
        assertEquals(listOf(0 to "A"), clicks)
    }
}
