/*
 * Opens a detail screen for one app and hands the view loading to a DetailPresenter. The two
 * static helpers start either the landscape or the portrait nested subclass, passing the given
 * string as DETAIL_APP. onCreate reads that string and a DETAIL_IS_GAME flag, builds the presenter
 * on the root layout and loads it, and onDestroy releases it.
 */
package com.vivo.hybrid.game.main.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.vivo.hybrid.game.main.mygame.BaseActivity;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.FrescoUtils;

import sdk.platform.game.common.utils.StatusBarUtils;
import sdk.platform.game.main.R;
import sdk.platform.game.main.module.detail.DetailPresenter;

public class HybridDetailActivity extends BaseActivity {
    public DetailPresenter presenter;

    /**
     * A null context or an empty string starts nothing. The intent carries no DETAIL_IS_GAME, so
     * the flag falls back to false.
     */
    public static void openLandscape(Context context, String importance) {
        if (null == context || TextUtils.isEmpty(importance)) {
            return;
        }

        Intent intent = new Intent(context, LandscapeHybridDetailActivity.class);
        intent.putExtra("DETAIL_APP", importance);
        context.startActivity(intent);
    }

    public static void openPortrait(Context context, String importance) {
        if (null == context || TextUtils.isEmpty(importance)) {
            return;
        }

        Intent intent = new Intent(context, PortraitHybridDetailActivity.class);
        intent.putExtra("DETAIL_APP", importance);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_game);

        StatusBarUtils.setStatusBarStyle(this, R.id.status_bar_background);
        getTitleBar().setTitle(1, "");

        // Fresco is initialized before the presenter is created and loads content into the layout.
        FrescoUtils.initialize(this);

        presenter = new DetailPresenter((ViewGroup) findViewById(R.id.detail_layout_root), getIntent().getStringExtra("DETAIL_APP"), getIntent().getBooleanExtra("DETAIL_IS_GAME", false));
        presenter.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate reached the point where it
        // assigns the presenter.
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * These subclasses add no code, so both behave exactly like the base activity and differ only
     * in their class.
     */
    public static class LandscapeHybridDetailActivity extends HybridDetailActivity {
    }
    public static class PortraitHybridDetailActivity extends HybridDetailActivity {
    }
}
