package com.vivo.minigamecenter.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerticalTabLayoutTest {

    @Test
    public void tabsFollowThePagerAndSelectItsPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        VerticalTabLayout tabs = new VerticalTabLayout(activity);
        ViewPager2 pager = new ViewPager2(activity);
        pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        pager.setAdapter(new Pages(3));
        root.addView(tabs, new LinearLayout.LayoutParams(200, 600));
        root.addView(pager, new LinearLayout.LayoutParams(400, 600));
        activity.setContentView(root);

        List<String> selected = new ArrayList<>();
        tabs.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener<VerticalTabLayout.Tab>() {
            @Override public void onTabSelected(VerticalTabLayout.Tab tab, boolean isReselect) { selected.add("on" + tab.getPosition()); }
            @Override public void onTabUnselected(VerticalTabLayout.Tab tab) { selected.add("off" + tab.getPosition()); }
            @Override public void onTabReselected(VerticalTabLayout.Tab tab) { selected.add("again" + tab.getPosition()); }
        });
        new VerticalTabPagerLinker(tabs, pager, (tab, position) -> {
            TextView text = new TextView(activity);
            text.setText("tag " + position);
            tab.setTabView(text);
            return Unit.INSTANCE;
        }).link();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());

        ((View) tabs.getTabAt(2).getTabView().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());

        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(List.of("on0", "off0", "on2", "off2", "on1"), selected);
    }

    private static class Pages extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        Pages(int count) { this.count = count; }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView v = new TextView(parent.getContext());
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(v) { };
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { ((TextView) holder.itemView).setText("page " + position); }

        @Override public int getItemCount() { return count; }
    }
}
