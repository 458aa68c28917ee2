package app.core.ui.main.pages.mygame;

import androidx.viewpager.widget.ViewPager;

import com.vivo.hybrid.game.main.mygame.ManageGameActivity;

/** The page's own listener on its tab pager; the tab strip follows the pager by itself. */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final ManageGameActivity activity;

    public PageChangeListener(ManageGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The tab-switch report's event id is in no file: nothing is sent.
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
