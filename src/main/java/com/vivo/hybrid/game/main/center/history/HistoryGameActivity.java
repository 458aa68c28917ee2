/*
 * Shows the list of recently used games under a localized title. onCreate builds a
 * HistoryGamePresenter over a HistoryGameView that wraps the NormalRecyclerView, starts it and
 * resumes the list. After that, the lifecycle callbacks pause or resume the list and refresh the
 * presenter on each resume, so initViews must have set both fields before those callbacks run.
 */
package com.vivo.hybrid.game.main.center.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.hybrid.game.main.mygame.BaseActivity;
import com.vivo.hybrid.game.main.mygame.hotquickgame.NormalRecyclerView;
import com.vivo.hybrid.game.utils.GameThemeUtils;

import util.Logger;
import sdk.platform.game.common.ui.PageHost;
import sdk.platform.game.main.R;
import sdk.platform.game.main.module.center.history.HistoryGamePresenter;
import sdk.platform.game.main.module.center.history.HistoryGameView;
import sdk.platform.game.main.utils.ActivityUtils;

public class HistoryGameActivity extends BaseActivity implements PageHost {
    public static final String TAG = "HistoryGameActivity";

    public NormalRecyclerView gameList;
    public HistoryGamePresenter presenter;

    /**
     * Returns without starting anything when the package name is null or empty. NEW_TASK lets a
     * non-activity context start this screen.
     */
    public static void launch(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            Logger.error(TAG, "pkgName is empty!");
            return;
        }
        Intent intent = new Intent(context, HistoryGameActivity.class);
        intent.putExtra("PARAM_PKG_NAME", pkgName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // EXTRA_APP is added only when ActivityUtils.checkActivity returns true for the caller's
        // own class name.
        if (ActivityUtils.checkActivity(context, context.getClass().getName())) {
            intent.putExtra("EXTRA_APP", "com.vivo.hybrid.game");
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_game_activity);

        GameThemeUtils.setStatusBarBlackText(this, R.id.status_bar_background);

        initViews();
    }

    public final void initViews() {
        // 设置title
        getTitleBar().setTitle(1, getResources().getString(R.string.recent_used));

        gameList = (NormalRecyclerView) findViewById(R.id.my_list_games);

        HistoryGameView holderFactory = new HistoryGameView(gameList);
        presenter = new HistoryGamePresenter(holderFactory);
        presenter.start();
        gameList.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The list is paused here and also in onPause, which runs before onDestroy.
        gameList.pause();
    }

    @Override
    public void onPause() {
        super.onPause();

        gameList.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The presenter refreshes on every resume, including the first one right after start in
        // onCreate, so returning to the screen reloads the history.
        presenter.refresh();
        gameList.resume();

        ActivityUtils.checkActivity(this, HistoryGameActivity.class.getName());
    }
}
