/*
 * Receives broadcasts and only logs each intent's action under a fixed tag; it takes no other
 * action.
 */
package com.vivo.hybrid.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.Logger;

public class HeadsetButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "onReceive action:" + intent.getAction());
    }

    private static final String TAG = "HeadsetButtonReceiver";

}
