/*
 * Calls LoadMoreViewHolder.updateState directly on a holder built over an unattached FrameLayout.
 * After each call it reads the visibility of the holder's state views, expecting only the view of
 * the current state to show.
 */
package app.resources;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.loadmore.LoadMoreHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreViewHolderTest {
    @Test
    public void footerShowsOnlyTheViewOfItsState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreViewHolder holder = new LoadMoreViewHolder(new FrameLayout(activity));

        // In the loading state only the loading and error views are checked; the idle and content
        // views are left unchecked here.
        holder.updateState(LoadMoreHolder.STATE_LOADING);
        assertEquals(View.VISIBLE, holder.getLoadingView().getVisibility());
        assertEquals(View.GONE, holder.getErrorView().getVisibility());

        // Switching to error must also hide the loading view shown by the previous state, so this
        // update hides all three views that do not belong to it.
        holder.updateState(LoadMoreHolder.STATE_ERROR);
        assertEquals(View.VISIBLE, holder.getErrorView().getVisibility());
        assertEquals(View.GONE, holder.getLoadingView().getVisibility());
        assertEquals(View.GONE, holder.getIdleView().getVisibility());
        assertEquals(View.GONE, holder.getContentView().getVisibility());
    }
}
