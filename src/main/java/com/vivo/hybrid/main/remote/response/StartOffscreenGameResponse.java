/*
 * Answers a request to start an offscreen game by choosing which render service the caller should
 * bind to, and returns that choice as a JSON string. The launcher type defaults to 1 and is looked
 * up through CheckOfsLauncherTypeResponse only for a qualifying source package. The service class
 * depends on isKeepLive. Otherwise it depends on a per-app state in OffscreenStateStore, which
 * this call flips on each use. The reply also names the package and action to bind with, so the
 * caller gets every value it needs for the bind from one response.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import org.apache.commons.lang3.StringUtils;
import base.hybrid.core.game.offscreen.OffscreenStateStore;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class StartOffscreenGameResponse extends Response{

    public static final String BIND_MESSENGER_SERVICE_COMPONENT_NAME_CLS0 = "com.vivo.hybrid.game.plugin.offscreen.OffscreenRenderService$Game0";
    public static final String BIND_MESSENGER_SERVICE_COMPONENT_NAME_CLSAL0 = "com.vivo.hybrid.game.plugin.offscreen.OffscreenRenderALService$GameAL0";

    public static final String BIND_MESSENGER_SERVICE_COMPONENT_NAME_CLS1 = "com.vivo.hybrid.game.plugin.offscreen.OffscreenRenderService$Game1";

    public static final String BIND_SERVICE_ACTION = "com.vivo.hybrid.game.offscreen.action.Render";
    public static final String HYBRID_PKG_NAME = "com.vivo.hybrid";

    public StartOffscreenGameResponse(Context context, Request request, Client callback) {
        super(context, request, callback);
    }

    @ApiMethod
    public void startOffscreenGame(@ApiParam(name = "appId", type = 1) final String pkgName,
                                   @ApiParam(name = "isKeepLive", type = 3) final boolean isKeepLive,
                                   @ApiParam(name = "sourcePkg", type = 1) final String sourcePkg,
                                   @ApiParam(name = "sourceType", type = 1) final String sourceType,
                                   @ApiParam(name = "startUp", type = 2) final int startUp) {

        // Kept at 1 when the lookup below is skipped.
        int ofsLauncherType = 1;
        boolean isRealKeepLiveMode = true;

        // Skipped when sourcePkg is empty or is a suffix of HYBRID_PKG_NAME. Control info is
        // loaded first, then the type is queried with the same four arguments.
        if (!StringUtils.isEmpty(sourcePkg) && !HYBRID_PKG_NAME.endsWith(sourcePkg)) {
            CheckOfsLauncherTypeResponse.loadOfsLauncherControlInfo(getContext(), sourcePkg, sourceType, startUp);
            ofsLauncherType = CheckOfsLauncherTypeResponse.getOfsLauncherType(getContext(), sourcePkg, sourceType, startUp);
        }
        String bindServiceClass = BIND_MESSENGER_SERVICE_COMPONENT_NAME_CLS0;
        // The keep-live branch always selects GameAL0 and leaves the stored state untouched.
        if (isKeepLive) {
            bindServiceClass = BIND_MESSENGER_SERVICE_COMPONENT_NAME_CLSAL0;
        } else {
            // Alternate between the two render services for this app
            int state = OffscreenStateStore.getInstance().getState(getContext(), pkgName);
            // State 0 gives Game1 and stores 1. State 1 keeps Game0 and stores 0. Any other value
            // keeps Game0 and stores nothing. For example, two calls in a row starting from state
            // 0 return Game1 and then Game0.
            if (state == 0) {
                OffscreenStateStore.getInstance().setState(1, pkgName);
                bindServiceClass = BIND_MESSENGER_SERVICE_COMPONENT_NAME_CLS1;
            } else if (state == 1) {
                OffscreenStateStore.getInstance().setState(0, pkgName);
            }
            // So this flag ends up true only on the keep-live branch.
            isRealKeepLiveMode = false;
        }
        JSONObject callbackJson = new JSONObject();
        try {
            callbackJson.put("launcherType", ofsLauncherType);
            callbackJson.put("bindPkg", HYBRID_PKG_NAME);
            callbackJson.put("bindServiceAction", BIND_SERVICE_ACTION);
            callbackJson.put("bindServiceClass", bindServiceClass);
            callbackJson.put("isRealKeepLiveMode", isRealKeepLiveMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback(0, callbackJson.toString());
    }
}
