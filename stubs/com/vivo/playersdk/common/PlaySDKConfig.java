// Stand-in for the vendor video player SDK, which no registry serves: it keeps the player's
// state and listeners but decodes and renders nothing.
package com.vivo.playersdk.common;

import android.content.Context;

public class PlaySDKConfig {
    private static final PlaySDKConfig INSTANCE = new PlaySDKConfig();
    private int redirectTimeOut = 10000;

    public static PlaySDKConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public int getRedirectTimeOut() {
        return redirectTimeOut;
    }

    public void setRedirectTimeOut(int timeOut) {
        redirectTimeOut = timeOut;
    }

    public void setRunInWorkThread(boolean runInWorkThread) {
    }
}
