package minigame.welfare

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import k5.q_2
import k5.r_2
import uj.c_2

/**
 * Forwards the nested-scroll offsets of a NestedScrollLayout to a controller bound to a
 * RecyclerView.
 */
class NestedScrollBinder {
    fun createScrollController(rv: RecyclerView?): q_2? {
        return r_2(rv).d(0, 0, 0, 0).a()
    }

    fun bindScrollLayout(rv: RecyclerView?, scrollLayout: NestedScrollLayout?) {
        // A null list binds nothing, so the layout gets no listener.
        rv ?: return
        val sc = createScrollController(rv)
        sc?.h0(false)
        sc?.h0(true)
        sc?.k0(false)
        // Posted, so this runs later on the UI thread rather than during binding.
        rv.post {
            sc?.i0(true)
        }
        scrollLayout?.setNestedListener(ScrollSyncListener(sc))
    }

    private class ScrollSyncListener(private val sc: q_2?) : c_2 {
        override fun Q() {}

        /**
         * Only this callback forwards anything. The other callbacks are intentionally empty.
         */
        override fun P0(dy: Float) {
            sc?.L(dy)
        }

        override fun z(targetView: View?, dx: Int, dy: Int, consumedX: Int, consumedY: Int) {}

        override fun l0() {}

        override fun p() {}
    }
}
