/*
 * Runs a JobDispatcher thread for the lifetime of an Android service and exposes a binder whose
 * only operation asks that thread to rescan jobs. Creating the service starts the dispatcher, and
 * destroying it quits the dispatcher and unbinds the patch service.
 */
package com.vivo.game.download.internal.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.vivo.game.download.DebugFlags;
import com.vivo.game.download.GameDownloader;

import com.vivo.ic.VLog;

/**
 * A Service that hosts the {@link JobDispatcher} scheduling download and install jobs.
 */
public class DownloadService extends Service {

    public JobDispatcher dispatcher;
    public DownloadBinder binder;

    public abstract static class DownloadBinder extends Binder {

        public abstract void requestUpdate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dispatcher = new JobDispatcher(this);
        dispatcher.start();
        // Created after the dispatcher has started, so a bound client's requestUpdate reaches an
        // already running thread.
        binder = new DownloadBinder() {
            @Override
            public void requestUpdate() {
                getDispatcher(DownloadService.this).requestUpdate();
            }
        };
        if (DebugFlags.enabled) {
            VLog.d("gameDownloader", "Download service started!");
        }
    }

    @Override
    public void onDestroy() {
        // Quitting empties the executor queues and signals the loop to end, but workers already
        // running are not interrupted.
        dispatcher.quit();
        GameDownloader.INSTANCE.getScheduler().stopPatchService();
        if (DebugFlags.enabled) {
            VLog.d("gameDownloader", "Download service stopped!");
        }
        super.onDestroy();
    }

    public static JobDispatcher getDispatcher(DownloadService service) {
        return service.dispatcher;
    }
}
