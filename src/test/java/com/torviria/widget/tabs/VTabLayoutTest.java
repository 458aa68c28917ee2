package com.torviria.widget.tabs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.tabs.internal.b_2;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VTabLayoutTest {

    static class Pages extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = new View(parent.getContext());
            v.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            return new RecyclerView.ViewHolder(v) {};
        }
        @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {}
        @Override public int getItemCount() { return 3; }
    }

    @Test
    public void mediatorKeepsTabsAndPagesInStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        VTabLayout tabs = new VTabLayout(activity);
        ViewPager2 pager = new ViewPager2(activity);
        pager.setAdapter(new Pages());
        root.addView(tabs);
        root.addView(pager, new LinearLayout.LayoutParams(-1, 500));
        activity.setContentView(root);
        String[] titles = {"Hot", "New", "Rank"};
        new b_2(tabs, pager, true, true, (tab, position) -> tabs.c4(tab, titles[position], false)).a();
        List<String> events = new ArrayList<>();
        tabs.addOnTabSelectedListener(new VTabLayoutInternal.p_2() {
            @Override public void w(VTabLayoutInternal.r_2 tab) { events.add("selected " + tab.i()); }
            @Override public void H(VTabLayoutInternal.r_2 tab) { events.add("unselected " + tab.i()); }
            @Override public void o(VTabLayoutInternal.r_2 tab) { events.add("reselected " + tab.i()); }
        });

        assertEquals(3, tabs.getTabCount());
        assertEquals("New", tabs.Q0(1).k().toString());
        tabs.Q0(2).i.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1, false);
        assertEquals(1, tabs.getSelectedTabPosition());
        tabs.Q0(1).i.performClick();
        assertEquals(List.of("selected 2", "unselected 0", "selected 1", "unselected 2", "reselected 1"), events);
    }
}
