package app.core.game.platform.main.view;

import com.vivo.hybrid.game.main.view.PagerSlidingTabStrip;

/** Scrolls the tab strip along with a page scroll: to tab position plus the offset's share of its width. */
public class ScrollRunnable implements Runnable {
    private final PagerSlidingTabStrip strip;
    private final int position;
    private final float offset;

    public ScrollRunnable(PagerSlidingTabStrip strip, int position, float offset) {
        this.strip = strip;
        this.position = position;
        this.offset = offset;
    }

    @Override
    public void run() {
        android.view.View tab = PagerSlidingTabStrip.accessTabsContainer(strip).getChildAt(position);
        if (tab != null) {
            PagerSlidingTabStrip.accessScrollToChild(strip, position, (int) (offset * tab.getWidth()));
        }
    }
}
