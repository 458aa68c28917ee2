/*
 * As a Runnable, this can be posted to hide the notice later. Setting the notice to GONE also
 * gives up its layout space.
 */
package app.core.ui.main.pages.mygame;

import android.view.View;

import com.vivo.hybrid.game.main.mygame.ManageGameActivity;

/** Hides the page's add-to-desktop notice bubble. */
public class HideNoticeRunnable implements Runnable {
    private final ManageGameActivity activity;

    public HideNoticeRunnable(ManageGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ManageGameActivity.getNoticeView(activity).setVisibility(View.GONE);
    }
}
