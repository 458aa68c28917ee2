/*
 * Stand-in for the quick-game platform's ProcessUtils (platform library not in this tree): type 1
 * is the app's main process; other processes of the app are type 0, since the platform's own
 * processes do not run here.
 */
package com.vivo.hybrid.common.utils;

import android.app.Application;
import android.content.Context;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static int getCurrentProcessType(Context context) {
        return context.getPackageName().equals(Application.getProcessName()) ? 1 : 0;
    }
}
