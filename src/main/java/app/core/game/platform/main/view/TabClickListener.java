/*
 * Handles a click on one tab through the strip's static access methods. A click on the current
 * page only reports reselection. A click on any other tab restyles every tab at once, moves the
 * indicator, and then switches the pager.
 */
package app.core.game.platform.main.view;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vivo.hybrid.game.main.view.PagerSlidingTabStrip;

/**
 * A tab's click: the current tab is reported as reselected; another tab is styled selected at once,
 * the indicator moves to it and the pager scrolls there without the scroll blending the tab styles.
 */
public class TabClickListener implements View.OnClickListener {
    private final PagerSlidingTabStrip strip;
    private final int position;

    public TabClickListener(PagerSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewPager pager = PagerSlidingTabStrip.accessViewPager(strip);
        // Without a bound pager there is no current page, so the click is ignored.
        if (pager == null) {
            return;
        }
        PagerSlidingTabStrip.OnTabReselectedListener listener = PagerSlidingTabStrip.accessTabReselectedListener(strip);
        int current = pager.getCurrentItem();
        if (current == position) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        if (listener != null) {
            listener.onTabUnselected(current);
        }
        // Set before setCurrentItem, so that the scroll callbacks that follow can tell a tab click
        // from a swipe.
        PagerSlidingTabStrip.accessSetTabClicked(strip, true);
        for (int i = 0; i < PagerSlidingTabStrip.accessTabCount(strip); i++) {
            View tab = PagerSlidingTabStrip.accessTabsContainer(strip).getChildAt(i);
            if (tab instanceof TextView) {
                // The selection fraction is 1 for the clicked tab and 0 for the rest, so clicking
                // tab 2 gives tab 2 the full selected colour and scale.
                float selected = i == position ? 1.0f : 0.0f;
                ((TextView) tab).setTextColor(PagerSlidingTabStrip.accessTabTextColor(strip, selected));
                PagerSlidingTabStrip.accessUpdateTabScale(strip, selected, (TextView) tab);
            }
        }
        PagerSlidingTabStrip.accessSetCurrentPosition(strip, position);
        PagerSlidingTabStrip.accessSetPositionOffset(strip, 0f);
        strip.invalidate();
        pager.setCurrentItem(position);
    }
}
