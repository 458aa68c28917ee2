/*
 * Stand-in for the vendor's pager snap helper (its spring fork of recyclerview's PagerSnapHelper,
 * served by no registry; the callers name it by its obfuscated name). It snaps one page at a time
 * like PagerSnapHelper; attached to a ViewPager2's own list, it takes over the list's fling
 * handling from the pager's helper, which the vendor's pager does not install. It keeps its scroll
 * interpolator in field a (callers may replace it) and answers its spring config (l()).
 */
package androidx.recyclerview.widget;

import android.view.animation.Interpolator;

import spring.SpringConfig;

public class d0_2 extends PagerSnapHelper {
    private Interpolator a;
    private final SpringConfig springConfig = new SpringConfig(90.0, 20.0);

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) recyclerView.setOnFlingListener(null);
        super.attachToRecyclerView(recyclerView);
    }

    /** The spring config of the snap scroll. */
    public SpringConfig l() { return springConfig; }
}
