package com.vivo.minigamecenter.widgets.pager2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.pageindicator.VPageIndicator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    static class Pages extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View page = new View(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(page) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }

        @Override
        public int getItemCount() { return 3; }
    }

    @Test
    public void indicatorFollowsTheTurnedPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(activity);
        VPageIndicator indicator = new VPageIndicator(activity, null);
        banner.setAdapter(new Pages());
        banner.setIndicator(indicator).setAutoTurningTime(3000);
        assertEquals(3, indicator.getCount());
        assertEquals(0, indicator.getSelectedPosition());

        banner.startTurning();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, banner.getCurrentPager());
        assertEquals(1, indicator.getSelectedPosition());

        banner.getViewPager2().setCurrentItem(2, false);
        assertEquals(2, indicator.getSelectedPosition());
        banner.stopTurning();
    }
}
