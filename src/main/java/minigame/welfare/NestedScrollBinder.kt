package minigame.welfare

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.graphics.Rect
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import fastscroller.ScrollController
import fastscroller.ScrollControllerBuilder
import nestedscroll.NestedScrollCallback

/**
 * Forwards the nested-scroll offsets of a NestedScrollLayout to a controller bound to a
 * RecyclerView.
 */
class NestedScrollBinder {
    fun createScrollController(rv: RecyclerView?): ScrollController? {
        return ScrollControllerBuilder(rv).setPadding(Rect(0, 0, 0, 0)).build()
    }

    fun bindScrollLayout(rv: RecyclerView?, scrollLayout: NestedScrollLayout?) {
        // A null list binds nothing, so the layout gets no listener.
        rv ?: return
        val sc = createScrollController(rv)
        // The kit scroller's two display switches (h0, k0) have no counterpart in ScrollController.
        // Posted, so this runs later on the UI thread rather than during binding.
        rv.post {
            sc?.setEnable(true)
        }
        scrollLayout?.setNestedListener(ScrollSyncListener(sc))
    }

    private class ScrollSyncListener(private val sc: ScrollController?) : NestedScrollCallback {
        override fun onNestedScrollStart() {}

        /**
         * Only this callback forwards anything. The other callbacks are intentionally empty.
         */
        override fun onTransContent(dy: Float) {
            sc?.updateTranslationY(dy)
        }

        override fun onScrollChange(targetView: View?, dx: Int, dy: Int, consumedX: Int, consumedY: Int) {}

        override fun onNestedScrollIdle() {}

        override fun onNestedScrollEnd() {}
    }
}
