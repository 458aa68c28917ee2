/*
 * Trampoline activity that passes its launch intent to IntentDispatcher, first through tryHandle
 * and, when that returns false, through dispatch, and finishes in both cases without showing UI.
 */
package com.vivo.hybrid.main;

import android.app.Activity;
import android.os.Bundle;

import lib.platform.hybrid.main.IntentDispatcher;

public class DispatcherActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (IntentDispatcher.tryHandle(this, getIntent())) {
            finish();
        } else {
            IntentDispatcher.dispatch(this, getIntent());
            finish();
        }
    }
}
