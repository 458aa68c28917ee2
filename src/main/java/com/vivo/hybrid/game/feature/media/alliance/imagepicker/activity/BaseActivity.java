package com.vivo.hybrid.game.feature.media.alliance.imagepicker.activity;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.hybrid.game.runtime.hapjs.common.utils.FrescoUtils;

/**
 * The picker screens' frame: the intent is read (initConfig; false closes the screen), then the
 * layout is set, its views found, their listeners set and the data loaded.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrescoUtils.initialize(this);
        if (!initConfig()) {
            finish();
            return;
        }
        setContentView(bindLayout());
        initView();
        initListener();
        getData();
    }

    public abstract int bindLayout();

    public abstract void initView();

    public boolean initConfig() {
        return true;
    }

    public abstract void initListener();

    public abstract void getData();
}
