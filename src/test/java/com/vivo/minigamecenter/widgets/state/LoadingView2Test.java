/*
 * Checks that a LoadingView2 made by its companion's create hides both itself and its icon_view on
 * hideLoading, and shows both again on showLoading.
 */
package com.vivo.minigamecenter.widgets.state;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.vivo.minigamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingView2Test {
    @Test
    public void loadingViewShowsAndHidesItsIndicator() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingView2 view = LoadingView2.Companion.create(activity);
        View icon = view.findViewById(R.id.icon_view);

        // Hiding first makes the later show observable as a change from GONE to VISIBLE, whatever
        // state create leaves the view in.
        view.hideLoading();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(View.GONE, icon.getVisibility());

        view.showLoading();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
    }
}
