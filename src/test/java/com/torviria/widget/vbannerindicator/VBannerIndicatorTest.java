/*
 * Binds VBannerIndicator to a ViewPager2 with four full-size blank pages. It checks that the
 * indicator's count matches the page count and that its selection follows a jump to page 2. The
 * pager and indicator sit in a vertical LinearLayout set as the activity's content, and native
 * graphics mode is on for this class.
 */
package com.torviria.widget.vbannerindicator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class VBannerIndicatorTest {

    @Test
    public void indicatorCountsThePagesAndFollowsTheSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ViewPager2 pager = new ViewPager2(activity);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup p, int t) {
                View v = new View(p.getContext());
                // -1 is MATCH_PARENT on both sides; ViewPager2 requires its pages to fill the
                // pager and rejects holders that do not.
                v.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(v) {};
            }
            @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int i) {}
            @Override public int getItemCount() { return 4; }
        });
        VBannerIndicator indicator = new VBannerIndicator(activity);
        root.addView(pager, new LinearLayout.LayoutParams(-1, 400));
        root.addView(indicator);
        activity.setContentView(root);
        indicator.bindPager(pager, true);
        // The looper is idled after binding and after each page change so posted work runs before
        // the indicator is read.
        ShadowLooper.idleMainLooper();
        assertEquals(4, indicator.getCount());
        // Passing false jumps without a smooth scroll, so the page change lands in one step.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals(2, indicator.getSelection());
    }
}
