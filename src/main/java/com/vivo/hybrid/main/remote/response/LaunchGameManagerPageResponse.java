/*
 * Opens the game management page on a remote call. It logs the calling package, starts the page
 * through PageUtils.launchManage, and then asks QGameHelper to open the page keyed old_qgame_page.
 * It reports SUCCESS without inspecting the result of either step.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import util.Logger;
import lib.hybrid.runtime.common.utils.PageUtils;
import lib.hybrid.runtime.game.qgame.QGameHelper;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;

/**
 * 启动我的游戏界面
 */
public class LaunchGameManagerPageResponse extends Response {

    public static final String TAG = "LaunchGameManagerPageResponse";
    public static final String LAUNCH_CLASS = ".ManageGameActivity";
    public static final String PARAM_PKG_NAME = "PARAM_PKG_NAME";

    public LaunchGameManagerPageResponse(Context context, Request request, Client client) {
        super(context, request, client);
    }

    @ApiMethod
    public void launchGameManagerPage() {

        Logger.debug(TAG, "launchGameManagerPage, callingPkg = " + getRequest().getCallingPkg());
        PageUtils.launchManage(getContext());
        QGameHelper.getInstance().openPage("old_qgame_page");
        callback(SUCCESS, null);
    }
}
