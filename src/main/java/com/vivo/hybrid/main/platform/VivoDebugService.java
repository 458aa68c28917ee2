/*
 * Handles debug requests delivered as Messages: a removes a package from the cache storage, and b
 * unpacks an install request, runs installPackage and sends the outcome back to the sender's
 * replyTo messenger. installPackage checks its input and copies the Uri's content into a temporary
 * .rpk file under the cache directory through copyToTempFile. When subMode is 1 it then runs
 * RpkInstaller with the original Uri. It removes the temporary file before returning.
 */
package com.vivo.hybrid.main.platform;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.FileUtils;

import util.Logger;
import shared.hybrid.game.service.install.rpk.RpkInstaller;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.brivirel.debug.DebugService;

public class VivoDebugService extends DebugService {
    public int lastResult = 0;

    @Override
    public void a(String pkg) {
        CacheStorage.getInstance(this).uninstall(pkg);
    }

    @Override
    public void b(Message msg) {
        Bundle data = msg.getData();
        String pkg = data.getString("package");
        Uri pkgFile = data.getParcelable("file");
        int mode = data.getInt("mode");
        int subMode = data.getInt("subMode");
        // installPackage returns 1 for an empty package name or a null Uri, 0 when subMode is not
        // 1, and otherwise whatever RpkInstaller returns; only 0 makes result true.
        int result = installPackage(pkg, pkgFile, mode, subMode);
        Bundle resultBundle = new Bundle();
        resultBundle.putString("package", pkg);
        resultBundle.putBoolean("result", result == 0);
        resultBundle.putInt("errorCode", result);
        // Message.obtain(msg) copies the request's fields, including replyTo. what and data are
        // then overwritten, so the sender receives what 1 with the result Bundle.
        Message reply = Message.obtain(msg);
        reply.what = 1;
        reply.setData(resultBundle);
        try {
            msg.replyTo.send(reply);
        } catch (RemoteException e) {
            // A RemoteException means the sender's messenger could not be reached; the reply is
            // logged and dropped, not retried.
            Logger.error("VivoDebugService", "Fail to send reply message", e);
        }
    }


    public final int installPackage(String pkg, Uri data, int mode, int subMode) {
        if (TextUtils.isEmpty(pkg)) {
            Logger.error("VivoDebugService", "Invalid package: " + pkg + "  uri:" + data);
            return 1;
        }
        if (data == null) {
            Logger.error("VivoDebugService", "package uri can't be null");
            return 1;
        }

        File tmpFile = copyToTempFile(pkg, data);
        // The finally block removes the temporary file even when RpkInstaller throws, so a failed
        // install leaves no copy in the cache directory.
        if (1 == subMode) {
            try {
                return RpkInstaller.install(this, pkg, data);
            } finally {
                if (null != tmpFile) {
                    if (!tmpFile.delete()) {
                        Logger.warn("VivoDebugService", "tmpFile delete fail:" + pkg);
                    }
                }
            }
        }
        if (null != tmpFile) {
            if (!tmpFile.delete()) {
                Logger.warn("VivoDebugService", "tmpFile delete fail:" + pkg);
            }
        }
        return 0;
    }

    public final File copyToTempFile(String pkg, Uri data) {
        InputStream inputStream = null;
        File tmpFile = null;
        try {
            // File.createTempFile rejects prefixes shorter than three characters with
            // IllegalArgumentException, so a package name such as "ab" makes this method return
            // null. A failure after this line still returns the created, possibly empty, file.
            tmpFile = File.createTempFile(pkg, ".rpk", getCacheDir());
            inputStream = getContentResolver().openInputStream(data);
            FileUtils.saveToFile(inputStream, tmpFile);
        } catch (IOException e) {
            Logger.error("VivoDebugService", "Fail to install package", e);
        } catch (IllegalArgumentException e) {
            Logger.error("VivoDebugService", "Prefix string too short:prefix=" + pkg, e);
        } finally {
            FileUtils.closeQuietly(inputStream);
        }

        return tmpFile;
    }
}
