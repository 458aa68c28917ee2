package com.torviria.widget.vcoordinatorlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.torviria.widget.vcoordinatorlayout.resources.HeaderBehavior;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VAppBarLayoutTest {
    private VCoordinatorLayout coordinator;
    private VAppBarLayout bar;
    private NestedScrollView list;

    private void buildScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextThemeWrapper ctx = new ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        coordinator = new VCoordinatorLayout(ctx);
        bar = new VAppBarLayout(ctx);
        View header = new View(ctx);
        AppBarLayout.LayoutParams lp = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
        lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        bar.addView(header, lp);
        coordinator.addView(bar, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list = new NestedScrollView(ctx);
        list.addView(new View(ctx), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3000));
        CoordinatorLayout.LayoutParams listLp = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listLp.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        coordinator.addView(list, listLp);
        activity.setContentView(coordinator);
        coordinator.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        coordinator.layout(0, 0, 1080, 1920);
    }

    @Test
    public void collapsingThroughTheBehaviorReachesOffsetListeners() {
        buildScreen();
        List<Integer> offsets = new ArrayList<>();
        bar.addOnOffsetChangedListener((VAppBarLayout.h_2) (appBar, offset) -> offsets.add(offset));
        assertEquals(coordinator.getAppBarLayout(), bar);
        assertEquals(200, bar.getTotalScrollRange());
        HeaderBehavior<?> behavior = bar.getVAppbarBehavior();

        behavior.c(coordinator, bar, -120);
        assertEquals(-120, (int) offsets.get(offsets.size() - 1));
        assertTrue(bar.X());

        // Past the scroll range the bar stops fully collapsed; back at 0 it is expanded again.
        behavior.c(coordinator, bar, -500);
        assertEquals(-200, behavior.getTopAndBottomOffset());
        behavior.c(coordinator, bar, 0);
        assertEquals(0, (int) offsets.get(offsets.size() - 1));
        assertFalse(bar.X());
    }

    @Test
    public void forcedNoScrollRefusesNestedScrolling() {
        buildScreen();
        HeaderBehavior<?> behavior = bar.getVAppbarBehavior();
        assertTrue(behavior.onStartNestedScroll(coordinator, bar, list, list, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        bar.setForceNoScroll(true);
        assertFalse(behavior.onStartNestedScroll(coordinator, bar, list, list, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
    }
}
