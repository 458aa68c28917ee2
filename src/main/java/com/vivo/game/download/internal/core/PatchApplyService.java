/*
 * Applies binary patches inside a bound service reached through an IPatchApplyService binder. Each
 * call picks a patcher by format version, runs it on the given paths and returns its result code,
 * with 0 meaning success and -1 meaning the version is not supported.
 */
package com.vivo.game.download.internal.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import patcher.Patcher;
import patcher.PatcherV1;
import patcher.PatcherV2;
import patchservice.IPatchApplyService;

import com.vivo.ic.VLog;

public class PatchApplyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public final IBinder binder = new IPatchApplyService.Stub() {
        @Override
        public int applyPatch(int ver, String newPath, String oldPath, String patchPath, boolean lzma) {
            VLog.i("gameDownloader", "PatchApplyService apply patch start");
            Patcher patchApply = getPatcher(PatchApplyService.this, ver);
            if (patchApply == null) {
                VLog.e("gameDownloader", "unSupport patch ver " + ver);
                return -1;
            }
            int result = patchApply.apply(newPath, oldPath, patchPath, lzma);
            if (result != 0) {
                VLog.e("gameDownloader", "PatchApplyService apply patch failed!, ver=" + ver + "; patchPath=" + patchPath);
            } else {
                VLog.i("gameDownloader", "PatchApplyService apply patch OK");
            }
            return result;
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY keeps the system from recreating the service after it is killed while
        // started.
        return START_NOT_STICKY;
    }

    public static Patcher getPatcher(PatchApplyService service, int ver) {
        return service.createPatcher(ver);
    }

    public final Patcher createPatcher(int ver) {
        // Version 2 maps to PatcherV2, versions 0 and 1 share PatcherV1, and any other value
        // returns null, which applyPatch turns into -1.
        if (ver == 2) {
            return new PatcherV2();
        } else if (ver == 0 || ver == 1) {
            return new PatcherV1();
        } else {
            return null;
        }
    }
}
