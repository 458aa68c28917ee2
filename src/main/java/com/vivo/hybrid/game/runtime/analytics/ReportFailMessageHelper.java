/*
 * Builds failure reports for app and card install, download and info-loading errors, and hands
 * each one to a ReportFailMessageThread so the caller returns before the report is sent. Every
 * method assembles a detail message and reads a version name and code from an optional JSON item.
 * When that item is empty or cannot be parsed, they fall back to "-1" and -1. The card variants
 * prefix the message with type:card and take the version name from cardName.
 */
package com.vivo.hybrid.game.runtime.analytics;

import android.content.Context;
import android.text.TextUtils;

import util.Logger;
import platform.sdk.runtime.network.load.LoadResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFailMessageHelper {
    public static final String TAG = "ReportFailMessageHelper";

    public static final String KEY_VERSION_NAME = "version_name";
    public static final String KEY_VERSION_CODE = "version_code";
    public static final String KEY_CARDNAME = "cardName";

    public static void reportAppInstallOrDownloadFailed(Context context, int type, int errorCode,
                                                        String packageName, String detailMessage,
                                                        String appItem, Exception exc) {
        // These defaults survive when appItem is empty or invalid JSON; a parsed object missing a
        // key yields an empty name or code 0 from optString and optInt.
        String versionName = "-1";
        int versionCode = -1;
        StringBuilder messageSb = new StringBuilder();
        if (!TextUtils.isEmpty(detailMessage)) {
            messageSb.append("detailMessage:" + detailMessage);
        }
        try {
            if (!TextUtils.isEmpty(appItem)) {
                final JSONObject app = new JSONObject(appItem);
                versionName = app.optString(KEY_VERSION_NAME);
                versionCode = app.optInt(KEY_VERSION_CODE);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "app toJson error appItem:" + appItem);
        }
        // needRemoveLines is false in all four methods; the thread starts at once, and this method
        // does not wait for it.
        new ReportFailMessageThread(context,type, errorCode, messageSb.toString(), exc,
                packageName, versionName, versionCode, false).start();
    }

    public static void reportCardInstallOrDownloadFailed(Context context, int type, int errorCode,
                                                        String packageName, String detailMessage,
                                                        String cardItem, Exception exc) {
        String versionName = "-1";
        int versionCode = -1;
        StringBuilder messageSb = new StringBuilder();
        // The card marker comes first, so any detail message is joined with a leading newline.
        messageSb.append("type:card");
        if (!TextUtils.isEmpty(detailMessage)) {
            messageSb.append("\ndetailMessage:" + detailMessage);
        }
        try {
            if (!TextUtils.isEmpty(cardItem)) {
                final JSONObject app = new JSONObject(cardItem);
                // For cards, the version-name slot carries the item's cardName value.
                versionName = app.optString(KEY_CARDNAME);
                versionCode = app.optInt(KEY_VERSION_CODE);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "app toJson error cardItem:" + cardItem);
        }
        new ReportFailMessageThread(context,type, errorCode, messageSb.toString(), exc,
                packageName, versionName, versionCode, false).start();
    }

    public static void reportLoadCardInfoFailed(Context context, int errorCode, String packageName, String cardItem,
                                                LoadResult loadResult) {
        String versionName = "-1";
        int versionCode = -1;
        final StringBuilder detailMessage = new StringBuilder();
        detailMessage.append("type:card");
        // A null loadResult leaves only the type:card marker; otherwise the request url and
        // response body are appended.
        if (loadResult != null) {
            detailMessage.append("\nurl:" + loadResult.getUrl());
            detailMessage.append("\nbody:" + loadResult.getBody());
        }
        try {
            if (!TextUtils.isEmpty(cardItem)) {
                final JSONObject app = new JSONObject(cardItem);
                versionName = app.optString(KEY_CARDNAME);
                versionCode = app.optInt(KEY_VERSION_CODE);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "app toJson error cardItem:" + cardItem);
        }
        // Both load-info failures are reported with type fixed at 2; this one never passes an
        // exception.
        new ReportFailMessageThread(context, 2, errorCode,
                detailMessage.toString(), null,
                packageName, versionName, versionCode, false).start();
    }

    public static void reportLoadRpkInfoFailed(Context context, int errorCode, String packageName, String appItem,
                                               LoadResult loadResult, Exception exc) {
        String versionName = "-1";
        int versionCode = -1;
        final StringBuilder detailMessage = new StringBuilder();

        // Unlike the card variant, a missing loadResult is logged and leaves the detail message
        // empty.
        if (loadResult != null) {
            detailMessage.append("url:" + loadResult.getUrl());
            detailMessage.append("\nbody:" + loadResult.getBody());
        } else {
            Logger.error(TAG, "reportLoadRpkInfoFailed loadResult is null.");
        }

        try {
            if (!TextUtils.isEmpty(appItem)) {
                final JSONObject app = new JSONObject(appItem);
                versionName = app.optString(KEY_VERSION_NAME);
                versionCode = app.optInt(KEY_VERSION_CODE);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "app toJson error appItem:" + appItem);
        }
        new ReportFailMessageThread(context, 2, errorCode, detailMessage.toString(), exc,
                packageName, versionName, versionCode, false).start();
    }

}
