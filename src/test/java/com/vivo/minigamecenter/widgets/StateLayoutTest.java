/*
 * Drives a StateLayout through its error, empty and login states, checking which child view is
 * visible in each. It also checks that the refresh and login buttons call the listeners set on the
 * layout. The buttons are found by their visible text with a recursive search. One-element arrays
 * count the calls, because a Java lambda can only change a captured local through such a holder.
 */
package com.vivo.minigamecenter.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.widget.button.VButton;
import com.vivo.minigamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateLayoutTest {
    @Test
    public void statesSwitchTheBlankErrorAndLoginViewsAndRetryReachesTheCaller() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StateLayout layout = new StateLayout(activity);
        activity.setContentView(layout);
        View blank = layout.findViewById(R.id.blank_view);
        View error = layout.findViewById(R.id.error_view);
        View login = layout.findViewById(R.id.login_view);
        int[] retries = {0};
        layout.setOnRetryClickListener(() -> { retries[0]++; return kotlin.Unit.INSTANCE; });

        layout.showError();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, blank.getVisibility());
        // findButton returns null when no visible VButton shows that text, and assertNotNull
        // reports that case.
        VButton refresh = findButton((ViewGroup) error, activity.getString(R.string.mini_widgets_refresh));
        assertNotNull(refresh);
        // The app's double-click guard (500 ms, wall clock) keeps one timestamp for all clicks, also a test's before.
        Thread.sleep(600);
        refresh.performClick();
        assertEquals(1, retries[0]);

        layout.showEmpty();
        assertEquals(View.VISIBLE, blank.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        // The icon's number (DrawableIds) names the placeholder art.
        assertNotNull(((android.widget.ImageView) ((com.torviria.widget.blank.VBlankView) blank).getIconView()).getDrawable());

        int[] logins = {0};
        layout.setOnLoginClickListener(() -> { logins[0]++; return kotlin.Unit.INSTANCE; });
        layout.showLogin();
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, blank.getVisibility());
        // There is no null check here, so a missing login button ends the test with a
        // NullPointerException.
        findButton((ViewGroup) login, activity.getString(R.string.mini_widgets_game_un_login)).performClick();
        assertEquals(1, logins[0]);
    }

    /**
     * Depth-first search: each child is tested as a visible VButton with matching text before its
     * own children are searched, so the first match in child order is returned. contentEquals
     * compares the button's CharSequence text with the String.
     */
    private static VButton findButton(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof VButton && child.getVisibility() == View.VISIBLE
                    && text.contentEquals(((VButton) child).getText())) return (VButton) child;
            if (child instanceof ViewGroup) {
                VButton found = findButton((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        // Reached when neither a child nor any of its descendants matches.
        return null;
    }
}
