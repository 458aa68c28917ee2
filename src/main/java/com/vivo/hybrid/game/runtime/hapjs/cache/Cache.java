/*
 * Finds one package's files under app-private folders: the archive at archive/<pkg>.rpk and the
 * unpacked resources at resource/<pkg>. Readiness, app info and icon are all read fresh from the
 * resource folder on each call, so the object caches nothing.
 */
package com.vivo.hybrid.game.runtime.hapjs.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import java.io.File;

/** One installed game package: its archive (<pkg>.rpk) and its unpacked resources. */
public class Cache {
    private final Context mContext;
    private final String mPackageName;

    Cache(Context context, String packageName) {
        mContext = context;
        mPackageName = packageName;
    }

    public static File getResourceRootDir(Context context) {
        // Context.getDir creates the folder when it is absent, so these root paths exist after the
        // call.
        return context.getDir("resource", Context.MODE_PRIVATE);
    }

    public static File getArchiveRootDir(Context context) {
        return context.getDir("archive", Context.MODE_PRIVATE);
    }

    public static File getArchiveFile(Context context, String packageName) {
        return new File(getArchiveRootDir(context), packageName + ".rpk");
    }

    public String getPackageName() {
        return mPackageName;
    }

    public File getResourceDir() {
        return new File(getResourceRootDir(mContext), mPackageName);
    }

    /** Installed when the unpacked package has its manifest. */
    public boolean ready() {
        return new File(getResourceDir(), "manifest.json").isFile();
    }

    public AppInfo getAppInfo() {
        return AppInfo.fromFile(mContext, getResourceDir());
    }

    public Uri getIconUri() {
        AppInfo info = getAppInfo();
        // Missing app info or an empty icon name gives null. Otherwise the icon is resolved inside
        // the resource folder; for example, "logo.png" becomes a file Uri under resource/<pkg>.
        if (info == null || TextUtils.isEmpty(info.getIcon())) {
            return null;
        }
        return Uri.fromFile(new File(getResourceDir(), info.getIcon()));
    }
}
