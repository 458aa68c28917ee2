/*
 * Looks up the title_bar view on the first getTitleBar call and keeps it in mTitleBar for later
 * calls.
 */
package com.vivo.hybrid.game.main.mygame;

import androidx.fragment.app.FragmentActivity;

import com.vivo.hybrid.game.main.view.TitleBar;

import app.core.ui.main.R;

public class BaseActivity extends FragmentActivity {
    public TitleBar mTitleBar;

    public TitleBar getTitleBar() {
        if (mTitleBar == null) {
            mTitleBar = findViewById(R.id.title_bar);
        }
        return mTitleBar;
    }
}
