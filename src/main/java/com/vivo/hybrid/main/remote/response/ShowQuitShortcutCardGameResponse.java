/*
 * Answers a remote request about a game's quit-time desktop shortcut, choosing a path by the type
 * argument and replying through callback with a JSON object holding one responseCode. Type 1
 * raises the game's stored start count and replies 3 when the count exceeds the configured
 * threshold, the shortcut is not forbidden and no shortcut is known to exist; otherwise it replies
 * 2. Type 2 only stores a forbidden time and a reset flag and sends no reply. Type 3 installs the
 * shortcut from the game's icon resource and replies 2 on every outcome. Any other type does
 * nothing and sends no reply.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.net.Uri;

import com.vivo.hybrid.game.runtime.hapjs.common.utils.ShortcutManager;
import com.vivo.hybrid.game.runtime.hapjs.runtime.HapEngine;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.game.runtime.platform.utils.PreferenceUtils;
import com.vivo.hybrid.game.runtime.platform.utils.ShortcutUtils;

import org.apache.commons.lang3.StringUtils;
import vendor.hybrid.platform.core.config.Config;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowQuitShortcutCardGameResponse extends Response {
    /**
     * Fallback threshold for the gameopenFrequency setting, also used when the configured value is
     * zero or negative.
     */
    public final int DEFAULT_USE_TRIGGIER_TIMES = 2;

    /**
     * Reply code sent when no prompt should be shown, and also at the end of every type 3 request,
     * whatever its outcome.
     */
    public int ERROR_CODE_FINISH = 2;
    /**
     * Reply code sent only by type 1, when all three checks in shouldShowInstallShortcut pass.
     */
    public int SUCCESS_CODE_SHOW = 3;
    public String TAG = "ShowQuitShortcutCardGameResponse";

    /**
     * Threshold last read by isEnoughStartTimes; a start count must be strictly greater than it to
     * pass.
     */
    public int mTriggerTimes;
    /**
     * Start count for mPackageName after this request's increment; type 1 writes it back to
     * preferences.
     */
    public int mUseRecordTimes;

    public String mPackageName;
    public String mAppName;
    public int mType;
    public String iconUrl;

    public ShowQuitShortcutCardGameResponse(Context context, Request request, Client callback) {
        super(context, request, callback);
    }

    @ApiMethod
    public void showQuitShortcut(
            @ApiParam(name = "packageName", type = 1, notnull = true) String packageName,
            @ApiParam(name = "appName", type = 1, notnull = true) String appName,
            @ApiParam(name = "iconUrl", type = 1, notnull = true) String iconUrl,
            @ApiParam(name = "type", type = 2) int type,
            @ApiParam(name = "forbidden", type = 3) boolean forbidden,
            @ApiParam(name = "channelInfo", type = 1, notnull = true) String channelInfo,
            @ApiParam(name = "keepLive", type = 3, notnull = true) boolean keepLive,
            @ApiParam(name = "applicationId", type = 1, notnull = true) String applicationId) {
        mPackageName = packageName;
        mAppName = appName;
        mType = type;
        this.iconUrl = iconUrl;
        switch (mType) {
            case 1:
                // The count is raised before the check, so the current launch is included: a
                // stored 2 becomes 3, which passes the default threshold of 2.
                mUseRecordTimes = PreferenceUtils.getGameStartTimes(getContext(), packageName);
                updateUseRecordTimes();
                if (!shouldShowInstallShortcut()) {
                    notifyShowQuitResult(ERROR_CODE_FINISH);
                } else {
                    notifyShowQuitResult(SUCCESS_CODE_SHOW);
                }
                break;
            case 2:
                // Marks the shortcut forbidden from now and flags the record for reset; this type
                // sends no callback, so a caller waiting for a responseCode gets none.
                PreferenceUtils.setShortcutForbiddenTime(getContext(), mPackageName, System.currentTimeMillis());
                PreferenceUtils.setNeedToReset(getContext(), mPackageName, true);
                break;

            case 3:
                // When forbidden is set, the same forbidden time and reset flag as type 2 are
                // stored, and the install is still attempted afterwards.
                if (forbidden) {
                    PreferenceUtils.setShortcutForbiddenTime(getContext(), mPackageName, System.currentTimeMillis());
                    PreferenceUtils.setNeedToReset(getContext(), mPackageName, true);
                }
                if (StringUtils.isEmpty(iconUrl)) {
                    notifyShowQuitResult(ERROR_CODE_FINISH);
                    return;
                }
                // The icon path is resolved through the game's engine resources; a path that
                // resolves to null ends the request with code 2.
                HapEngine hapEngine = HapEngine.getInstance(packageName);
                Uri icon = hapEngine.getResourceManager().getResource(iconUrl);
                if (icon == null) {
                    notifyShowQuitResult(ERROR_CODE_FINISH);
                    return;
                }

                // The source tags the install as coming from a dialog, carries the runtime.source
                // system property and embeds the plugin fields as a JSON string.
                Source source = new Source();
                source.putExtra("scene", "dialog");
                source.putExtra("original", System.getProperty("runtime.source"));
                source.putExtra("plugin", getSourceJson(channelInfo, keepLive, applicationId));
                // Only a successful install sets the installed flag that checkGameIconOnDesktop
                // reads, which keeps later type 1 requests from prompting.
                if (ShortcutManager.install(getContext(), packageName, appName, icon, source)) {
                    PreferenceUtils.setGameHasInsatlled(getContext(), mPackageName, true);
                }
                notifyShowQuitResult(ERROR_CODE_FINISH);
                break;
        }
    }

    /**
     * Returns the three plugin values as a JSON string; on a JSONException the keys added before
     * the failure are still returned.
     */
    private String getSourceJson(String channelInfo, boolean keepLive, String applicationId) {
        JSONObject json = new JSONObject();
        try {
            json.put("channelInfo", channelInfo);
            json.put("keepLive", keepLive);
            json.put("applicationId", applicationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private boolean shouldShowInstallShortcut() {
        // isEnoughStartTimes runs first and also refreshes mTriggerTimes; the later checks are
        // skipped as soon as one fails.
        return isEnoughStartTimes()
                && !isShortcutForbidden()
                && !checkGameIconOnDesktop();
    }

    private void updateUseRecordTimes() {
        mUseRecordTimes++;
        PreferenceUtils.setGameStartTimes(getContext(), mPackageName, mUseRecordTimes);
    }

    private boolean checkGameIconOnDesktop() {
        // Either the shortcut manager reports the shortcut or the stored installed flag is set;
        // either one counts as present.
        return ShortcutManager.hasShortcutInstalled(getContext(), mPackageName)
                || PreferenceUtils.isGameHasInstallShortcut(getContext(), mPackageName);
    }

    private boolean isEnoughStartTimes() {
        mTriggerTimes = Config.getInstance().getInt("gameopenFrequency", DEFAULT_USE_TRIGGIER_TIMES);
        if (mTriggerTimes <= 0) {
            mTriggerTimes = DEFAULT_USE_TRIGGIER_TIMES;
        }
        return mUseRecordTimes > mTriggerTimes;

    }

    private boolean isShortcutForbidden() {
        return ShortcutUtils.isShortcutForbidden(getContext(), mPackageName);
    }

    /**
     * Sends an object with responseCode to the client; a JSON failure is only logged and the
     * object is sent without that key.
     */
    private void notifyShowQuitResult(int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("responseCode", code);
        } catch (JSONException e) {
            Logger.warn(TAG, "game card show quit shortcut  json error");
        }
        callback(0, json.toString());
    }

}
