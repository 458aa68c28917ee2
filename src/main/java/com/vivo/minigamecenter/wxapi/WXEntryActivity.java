/*
 * Closes itself as soon as it is created, so launching it shows nothing.
 */
package com.vivo.minigamecenter.wxapi;

import android.app.Activity;
import android.os.Bundle;

public class WXEntryActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
