/*
 * Binds to the two services on demand and keeps the connections for reuse. applyPatch binds
 * PatchApplyService if needed, blocks until connected or 15 seconds pass, then forwards the patch
 * and turns failures into StopRequestException codes 205 and 213. startDownloadService binds
 * DownloadService or, when already bound, asks it to rescan, and the stop methods unbind and clear
 * the cached binder themselves. All public methods are synchronized on the manager.
 */
package com.vivo.game.download.internal.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.game.download.GameDownloader;
import com.vivo.game.download.internal.exceptions.StopRequestException;

import patchservice.IPatchApplyService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.vivo.ic.VLog;

public class ServiceBindingManager {

    public volatile PatchServiceConnection patchConnection;

    public volatile DownloadServiceConnection downloadConnection;

    public synchronized void applyPatch(int ver, String newPath, String oldPath, String patchPath) {

        // The connection is created once and reused across binds, while its latch is replaced
        // before each bind.
        if (this.patchConnection == null) {
            CountDownLatch lock = new CountDownLatch(1);
            this.patchConnection = new PatchServiceConnection(lock);
        }

        if (!this.patchConnection.isConnected()) {
            // A fresh latch is needed because an earlier one may already be at zero, which would
            // let await return before the new bind connects.
            CountDownLatch lock = new CountDownLatch(1);
            this.patchConnection.resetLatch(lock);
            final Context context = GameDownloader.INSTANCE.getContext();
            context.bindService(new Intent(context, PatchApplyService.class),
                    this.patchConnection, Context.BIND_AUTO_CREATE);
            try {
                // Waits up to 15 seconds on the calling thread; a timeout and an interrupt both
                // fail with code 205, and the bind request is left in place.
                if (!lock.await(15 * 1000, TimeUnit.MILLISECONDS)) {
                    throw new StopRequestException(205,
                            "connect patch service timeout!");
                }
                /*
                 * unbind service later when download job finished.
                 */
            } catch (InterruptedException e) {
                throw new StopRequestException(205,
                        "connect patch service timeout!");
            }
        }

        try {
            boolean lzma = GameDownloader.INSTANCE.getConfig().isLzmaPatch();
            int result = patchConnection.getPatchBinder().applyPatch(
                    ver,
                    newPath, oldPath, patchPath, lzma);
            // Any nonzero patcher result, including -1 for an unsupported version, becomes code
            // 213, as does a RemoteException.
            if (result != 0) {
                throw new StopRequestException(213,
                        "apply patch failed!, result code=" + result);
            }
        } catch (RemoteException e) {
            throw new StopRequestException(213,
                    "do apply patch with exception", e);
        }
    }


    public synchronized void startDownloadService() {
        if (this.downloadConnection == null) {
            this.downloadConnection = new DownloadServiceConnection();
        }

        // When not bound the bind is asynchronous and onServiceConnected issues the first
        // requestUpdate; when bound the rescan is requested directly.
        if (!this.downloadConnection.isBound()) {
            final Context context = GameDownloader.INSTANCE.getContext();
            context.bindService(new Intent(context, DownloadService.class),
                    this.downloadConnection, Context.BIND_AUTO_CREATE);
        } else {
            DownloadService.DownloadBinder binder = downloadConnection.getBinder();
            binder.requestUpdate();
        }
    }

    public synchronized void stopDownloadService() {
        try {
            if (this.downloadConnection != null && downloadConnection.isBound()) {
                final Context context = GameDownloader.INSTANCE.getContext();
                // unbindService does not call onServiceDisconnected, so it is invoked by hand to
                // clear the binder and let a later start bind again.
                context.unbindService(downloadConnection);
                this.downloadConnection.onServiceDisconnected(null);
            }
        } catch (Exception e) {
            VLog.e("gameDownloader", "stopDownloadService failed!", e);
        }
    }

    public synchronized void stopPatchService() {
        try {
            final Context context = GameDownloader.INSTANCE.getContext();
            // Same manual disconnect as for the download service; clearing the patch binder makes
            // the next applyPatch bind again.
            if (this.patchConnection != null && patchConnection.isConnected()) {
                context.unbindService(this.patchConnection);
                this.patchConnection.onServiceDisconnected(null);
            }
        } catch (Exception e) {
            VLog.e("gameDownloader", "mPatchServiceConnection failed!", e);
        }
    }

    /**
     * Connection state is just whether a binder is held, and the latch lets applyPatch block until
     * onServiceConnected runs.
     */
    public static final class PatchServiceConnection implements ServiceConnection {

        public IPatchApplyService patchBinder;
        public CountDownLatch latch;

        public PatchServiceConnection(CountDownLatch lock) {
            this.latch = lock;
        }

        public IPatchApplyService getPatchBinder() {
            return patchBinder;
        }

        public boolean isConnected() {
            return this.patchBinder != null;
        }

        /**
         * Refuses to swap latches while connected, since no connect callback would then count the
         * new one down.
         */
        public void resetLatch(CountDownLatch latch) {
            if (isConnected()) {
                throw new RuntimeException("can't update lock while is connected!");
            }
            this.latch = latch;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            this.patchBinder = IPatchApplyService.Stub.asInterface(service);
            this.latch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name){
            this.patchBinder = null;
            this.latch.countDown();
        }
    }

    public static final class DownloadServiceConnection implements ServiceConnection {

        public DownloadService.DownloadBinder binder;


        public DownloadService.DownloadBinder getBinder() {
            return binder;
        }

        public boolean isBound() {
            return this.binder != null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The direct cast works only when the binder is the local DownloadBinder object of
                // the same process; a failed cast is printed and leaves the field unchanged.
                this.binder = (DownloadService.DownloadBinder) service;
                if (binder != null) {
                    // Each new connection triggers one rescan, which is how the first
                    // startDownloadService call reaches the dispatcher.
                    binder.requestUpdate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            this.binder = null;
        }

    }
}
