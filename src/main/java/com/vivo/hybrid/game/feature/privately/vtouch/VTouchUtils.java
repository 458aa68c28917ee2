/*
 * Builds one launcher intent, made of an action and a vtouch URI with id=cutepet. It uses that
 * intent both to ask the package manager whether a handling activity supports the feature and to
 * start that activity for a result.
 */
package com.vivo.hybrid.game.feature.privately.vtouch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class VTouchUtils {
    public static boolean isSupportCutePet(Context context) {
        boolean isSupportCutePet = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("vivo.intent.action.vtouch.launcher")
                    .setData(Uri.parse("vtouch://vivo.vtouch.com/launcher").buildUpon()
                            .appendQueryParameter("id", "cutepet").build());
            List<ResolveInfo> resolveInfoList =
                    packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA);
            // Each matching activity's metadata flag overwrites the value, so the last match
            // decides. With no match the result stays false, and an exception keeps whatever value
            // was set before it.
            for (ResolveInfo resolveInfo : resolveInfoList) {
                isSupportCutePet = resolveInfo.activityInfo.metaData.getBoolean(
                        "vivo.vtouch.launcher.support.cutepet", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSupportCutePet;
    }

    public static boolean openVTouch(Activity activity, int requestCode) {
        Intent intent = new Intent("vivo.intent.action.vtouch.launcher")
                .setData(Uri.parse("vtouch://vivo.vtouch.com/launcher").buildUpon()
                        .appendQueryParameter("id", "cutepet").build());

        // Returns false without starting anything when no activity resolves. Otherwise the result
        // comes back to the activity's onActivityResult with the given request code.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}
