/*
 * Service that reports itself to LauncherManager under one fixed tag. Each start command marks it
 * active with the value 1, and destruction marks it inactive. The five empty nested subclasses
 * inherit this behaviour unchanged and pass the same tag.
 */
package com.vivo.hybrid.game.alive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.hybrid.game.runtime.LauncherManager;

import util.Logger;

public class AliveSubService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("AliveSubService", "onDestroy！");
        LauncherManager.inactive(this, "com.vivo.hybrid.game.alive_sub_service");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("AliveSubService", "onStartCommand！");
        LauncherManager.active(this, "com.vivo.hybrid.game.alive_sub_service", 1);
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // a new start is pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started.
        return null;
    }

    public static class AliveSubService0 extends AliveSubService {
    }

    public static class AliveSubService1 extends AliveSubService {
    }

    public static class AliveSubService2 extends AliveSubService {
    }

    public static class AliveSubService3 extends AliveSubService {
    }

    public static class AliveSubService4 extends AliveSubService {
    }
}
