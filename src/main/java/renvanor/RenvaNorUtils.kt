/*
 * Gives a ViewPager2 inside a NestedScrollLayout3 snapping with damped motion. The layout is
 * marked as hosting a pager, a d0_2 helper is attached to the pager's inner RecyclerView, and that
 * helper is then handed to the layout.
 */
package renvanor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.d0_2
import androidx.viewpager2.widget.ViewPager2
import app.interpolator.DampedInterpolator
import com.vivo.springkit.nestedScroll.NestedScrollLayout3
import com.vivo.ic.VLog

object RenvaNorUtils {

    fun attachPagerSnapHelper(viewPager: ViewPager2?, nestedScrollLayout: NestedScrollLayout3?) {
        nestedScrollLayout?.setIsViewPager(true)
        // ViewPager2 keeps its RecyclerView as child 0; if this cast fails, nothing beyond the
        // flag set above happens.
        val view = viewPager?.getChildAt(0) as? RecyclerView
        if (view != null) {
            val snapHelper = d0_2()
            snapHelper.attachToRecyclerView(view)
            try {
                // Replace the helper's private field "a" with a damped instance via reflection
                val aField = d0_2::class.java.getDeclaredField("a")
                aField.isAccessible = true
                val interpolator = DampedInterpolator(0.0f)
                interpolator.setSpringConfig(snapHelper.l())
                aField.set(snapHelper, interpolator)
            } catch (t: Throwable) {
                VLog.e("SpringKitUtils", "attachVivoPagerSnapHelper", t)
            }
            nestedScrollLayout?.setVivoPagerSnapHelper(snapHelper)
            view.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }
}
