/*
 * Puts VRecyclerView with 100 rows in a 400x800 frame and scrolls down 1500 px. It then springs
 * back to the top and checks that the first visible position and scroll offset return to 0 and the
 * top-expand listener fires once. Rows is a fixed-height adapter that makes scroll distances
 * predictable.
 */
package com.torviria.widget.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VRecyclerViewTest {

    @Test
    public void springScrollBackToTopReachesTheFirstItemAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VRecyclerView list = new VRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows(100));
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(400, 800));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        AtomicInteger expanded = new AtomicInteger();
        list.setScrollTopExpandListener(expanded::incrementAndGet);
        // With 100 px rows, 1500 px moves the top to around row 15, so the first visible position
        // is above 0 and getScrolledDy reports the full 1500.
        list.scrollBy(0, 1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getFirstVisiblePosition() > 0);
        assertEquals(1500, list.getScrolledDy());

        list.smoothScrollToTop(true);
        // Idling for 5 seconds of looper time lets the animated scroll-back run to its end before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(0, list.computeVerticalScrollOffset());
        assertEquals(1, expanded.get());
    }

    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        Rows(int count) { this.count = count; }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView v = new TextView(parent.getContext());
            // Every row is a fixed 100 px tall, so scroll offsets map directly to row counts.
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(v) { };
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { ((TextView) holder.itemView).setText("row " + position); }

        @Override public int getItemCount() { return count; }
    }
}
