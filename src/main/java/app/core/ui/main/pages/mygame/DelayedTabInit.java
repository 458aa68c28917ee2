package app.core.ui.main.pages.mygame;

import com.vivo.hybrid.game.main.mygame.ManageGameActivity;

/** The rest of the page's tab setup: the pager gets its adapter and the tab strip its tabs. */
public class DelayedTabInit implements Runnable {
    private final ManageGameActivity activity;

    public DelayedTabInit(ManageGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ManageGameActivity.getViewPager(activity).setAdapter(ManageGameActivity.getPagerAdapter(activity));
        ManageGameActivity.getTabStrip(activity).setViewPager(ManageGameActivity.getViewPager(activity));
        ManageGameActivity.getTabStrip(activity).populateTabs();
    }
}
