package app.core.ui.main.pages.mygame;

import android.content.Intent;
import android.view.View;

import com.vivo.hybrid.game.main.mygame.ManageGameActivity;

import app.core.ui.main.R;

/**
 * The title bar's clicks: add puts the game-center shortcut on the desktop (and keeps the add
 * button shown on the next resume), search opens the app store's search link when it has one.
 */
public class ClickHandler implements View.OnClickListener {
    private final ManageGameActivity activity;

    public ClickHandler(ManageGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.manage_game_add_iv) {
            if (ManageGameActivity.tryAddShortcut(activity)) {
                ManageGameActivity.setAddPending(activity, true);
                ManageGameActivity.getNoticeView(activity).setVisibility(View.GONE);
            }
        } else if (id == R.id.manage_game_search_iv) {
            Intent intent = ManageGameActivity.getShortcutIntent(activity);
            if (intent != null) {
                activity.startActivity(intent);
            }
        }
    }
}
