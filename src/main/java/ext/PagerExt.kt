package ext

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** The app's pager look: no edge glow on the pager's inner list. */
fun ViewPager2.applyPagerStyle() {
    getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER
}
