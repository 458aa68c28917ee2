/*
 * Builds a VCoordinatorLayout by hand and checks that it finds its own parts. The hierarchy is
 * built in this order: the top-bar layout, then the toolbar stub inflated inside it, then a plain
 * frame that wraps a RecyclerView. The test then compares three getters against the instances it
 * built.
 */
package com.torviria.widget.vcoordinatorlayout;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.minigamecenter.R;
import commonlayout.CommonLayoutIds;
import commonlayout.LayoutIds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab pages' toolbar helper takes the toolbar from the common layout's top bar, and the blur follows the list under it. */
@RunWith(RobolectricTestRunner.class)
public class VCoordinatorLayoutTest {

    @Test
    public void topBarToolbarAndListUnderTheBarAreFound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VCoordinatorLayout layout = new VCoordinatorLayout(activity);
        // What VCommonLayoutCoordinator.inflateTopTargetView does for the default title type.
        LayoutInflater.from(activity).inflate(R.layout.child_top_vtoolbar, layout);
        // The returned view is cast to VToolbar, so if any other view is inflated there, the test
        // fails with a ClassCastException before any assertion runs.
        VToolbar toolbar = (VToolbar) VViewUtils.inflateVS(layout.getTargetTopBarView(),
                CommonLayoutIds.orginui_vcommonlayout_toptargetview_customvtoolbar_viewsub,
                LayoutIds.child_top_viewstub_inflateview_vtoolbar);
        FrameLayout refresh = new FrameLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        refresh.addView(list);
        layout.addView(refresh);

        // assertSame checks identity, so each getter must return the very instance built above,
        // not an equal one or a fresh inflation. The frame that wraps the list is what
        // getTargetNestScroll must return.
        assertSame(toolbar, layout.getVToolbar());
        assertSame(list, layout.getTargetScrollView());
        assertSame(refresh, layout.getTargetNestScroll());
    }
}
