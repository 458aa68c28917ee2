/*
 * Stand-in for the vendor's pager snap helper (its spring fork of recyclerview's PagerSnapHelper,
 * served by no registry; the callers name it by its obfuscated name). It snaps one page at a time
 * like PagerSnapHelper; attached to a ViewPager2's own list, it takes over the list's fling
 * handling from the pager's helper, which the vendor's pager does not install.
 */
package androidx.recyclerview.widget;

public class d0_2 extends PagerSnapHelper {
    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) recyclerView.setOnFlingListener(null);
        super.attachToRecyclerView(recyclerView);
    }
}
