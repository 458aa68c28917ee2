/*
 * Listens for package-replaced broadcasts. When the replaced package is the platform's own, it
 * logs the event and schedules a RestartTask on the main thread after three seconds.
 */
package org.dornetor.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import runtime.platform.sdk.callback.PlatformListener;
import runtime.platform.sdk.util.PlatformInfo;
import runtime.platform.sdk.util.PlatformLog;
import runtime.platform.sdk.task.RestartTask;

public class PlatformChangeReceiver extends BroadcastReceiver {

    public static String tag = "PlatformChangeReceiver";

    public static PlatformListener listener;

    public static PlatformListener getListener() {
        return listener;
    }

    public static String getTag(){
        return tag;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            // Stays empty when the intent has no data URI, so the comparison below needs no null
            // check.
            String pkStr = "";
            if (intent.getData() != null) {
                // For package broadcasts, the scheme-specific part is the package name.
                pkStr = intent.getData().getSchemeSpecificPart();
            }
            if (PlatformInfo.getPackageName().equals(pkStr)) {
                PlatformLog.info(tag, "platform has changed !");
                // Posted to the main looper with a 3000 ms delay, passing this receiver to the
                // task.
                new Handler(Looper.getMainLooper()).postDelayed(new RestartTask(this), 3000L);
            }
        }
    }
}
