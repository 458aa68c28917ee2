/*
 * Handles a remote request to add a home-screen shortcut for a card game. If a shortcut for the
 * package already exists, it answers through the callback with code 1 and a localized message.
 * Otherwise it builds a Source tagged with the scene, the runtime origin and a JSON string of the
 * channel parameters. It then resolves the icon through the package's HapEngine resources and
 * hands everything to ShortcutManager.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.net.Uri;

import com.vivo.hybrid.game.runtime.hapjs.common.utils.ShortcutManager;
import com.vivo.hybrid.game.runtime.hapjs.runtime.HapEngine;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.game.runtime.platform.utils.ShortcutUtils;

import android.text.TextUtils;
import util.Logger;
import com.vivo.hybrid.game.runtime.R;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片游戏安装快捷方式
 */
public class ShortcutInstallCardGameResponse extends Response {
    /**
     * Tag used for log output from notifyInstallError.
     */
    public String TAG = "ShortcutInstallCardGameResponse";
    /**
     * Sent as the response code when the shortcut already exists.
     */
    public int ERROR_CODE_HAS_INSTALLED = 1;

    public ShortcutInstallCardGameResponse(Context context, Request request, Client client) {
        super(context, request, client);
    }

    /**
     * Install card game shortcut
     *
     */
    @ApiMethod
    public void shortcutInstall(@ApiParam(name = "packageName", notnull = true, type = 1) String pkgName,
                                @ApiParam(name = "appName", notnull = true, type = 1) String appName,
                                @ApiParam(name = "iconUrl", notnull = true, type = 1) String iconUrl,
                                @ApiParam(name = "channelInfo", notnull = true, type = 1) String channelInfo,
                                @ApiParam(name = "keepLive", notnull = true, type = 3) boolean keepLive,
                                @ApiParam(name = "applicationId", notnull = true, type = 1) String applicationId
    ) {
        //当前已安装
        if (ShortcutUtils.hasShortcutInstalled(getContext(), pkgName)) {
            notifyInstallError(appName, ERROR_CODE_HAS_INSTALLED);
        } else {
            Source source = new Source();
            source.putExtra("scene", "dialog");
            // System.getProperty returns null when "runtime.source" is unset, so this extra can be
            // null.
            source.putExtra("original", System.getProperty(
                    "runtime.source")); // set source.
            // Packs channelInfo, keepLive and applicationId into one JSON string under the
            // "plugin" key.
            source.putExtra("plugin", getSourceJson(channelInfo, keepLive, applicationId));
            // An empty icon URL ends the request here, before any install and without calling the
            // callback.
            if (TextUtils.isEmpty(iconUrl)) {
                return;
            }

            // Resolves iconUrl through the resource manager of this package's HapEngine; a null
            // result also ends the request without a callback.
            Uri iconUri = HapEngine.getInstance(pkgName).getResourceManager().getResource(iconUrl);
            if (iconUri == null) {
                return;
            }

            ShortcutManager.install(getContext(), pkgName, appName, iconUri, source);

        }

    }

    /**
     * Example: ("c1", true, "a1") gives {"channelInfo":"c1","keepLive":true,"applicationId":"a1"};
     * on JSONException the trace is printed and the partly filled object is still returned.
     */
    private String getSourceJson(String channelInfo, boolean keeylive, String applicationId) {
        JSONObject json = new JSONObject();
        try {
            json.put("channelInfo", channelInfo);
            json.put("keepLive", keeylive);
            json.put("applicationId", applicationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    private void notifyInstallError(String appName, int errorCode) {
        String msg = getContext().getString(R.string.features_game_shortcut_installed, appName);
        JSONObject json = new JSONObject();
        try {
            json.put(IResponseCallBack.RESPONSE_MSG, msg);
            json.put(IResponseCallBack.RESPONSE_CODE, errorCode);
        } catch (JSONException e) {
            Logger.error(TAG, "game card shortcut install json error");
        }
        // The outer status is SUCCESS; the already-installed state travels in the JSON code field.
        callback(SUCCESS, json.toString());
    }
}
