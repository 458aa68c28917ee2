/*
 * Pass-through screen: on creation it hands itself to RouterHelper.dispatch and then finishes
 * right away, so it does not stay open after dispatching.
 */
package com.vivo.minigamecenter.router;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import app.mini.game.router.core.RouterHelper;

public class RouterActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        RouterHelper.dispatch(this);
        finish();
    }
}
