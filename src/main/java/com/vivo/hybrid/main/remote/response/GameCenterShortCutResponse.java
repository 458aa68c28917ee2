/*
 * Creates a home-screen shortcut for a requested package the first time a caller asks, and records
 * that in a private preferences file so later requests do nothing. The counter stored under
 * KET_GAME_SHORTCUT gates every call. It is raised only after ShortcutHelper reports success.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.content.SharedPreferences;

import core.platform.hybrid.feature.shortcut.util.ShortcutHelper;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.Client;
import util.Logger;

public class GameCenterShortCutResponse extends Response {
    public static final String TAG = "GameCenterShortCutResponse";
    /**
     * Preference key for how many shortcuts this flow has created. Any value above zero blocks
     * further creation.
     */
    public static final String KET_GAME_SHORTCUT = "key_game_center_shortcut";
    public static final String SHORTCUT_FILENAME = "game_center_shortcut_prof";

    public GameCenterShortCutResponse(Context context, Request request, Client session) {
        super(context, request, session);
    }

    /**
     * 生成快捷方式
     *
     * @param pkgName  快捷方式的包名
     * @param type     快捷方式类型
     */
    @ApiMethod
    public void gameCenterShortCut(@ApiParam(name = "packageName", type = 1) String pkgName,
                                   @ApiParam(name = "type", type = 1) String type) {
        // Every early return below ends the request without calling callback. The caller hears
        // back only when a shortcut was actually created.
        Logger.debug(TAG, "gameCenterShortCut, callingPkg = " + getRequest().getCallingPackage() +
                " pkgName = " + pkgName + " type = " + type);
        Context context = getContext();
        if (context == null) {
            return;
        }

        // When shortcuts are disabled, the request stops here, before the preferences file is even
        // opened.
        if (ShortcutHelper.isDisabled(context)) {
            return;
        }
        // 判断快捷方式是否已经生成过，如果生成过，则不再生成
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHORTCUT_FILENAME,
                Context.MODE_PRIVATE);
        // A missing key reads as 0, so on a fresh install the first request goes on to creation.
        int shortCutCount = sharedPreferences.getInt(KET_GAME_SHORTCUT, 0);
        if (shortCutCount > 0) {
            Logger.debug(TAG, "gameCenterShortCut, shortCutCount = " + shortCutCount);
            return;
        }
        // 生成快捷方式
        if (!ShortcutHelper.createShortcut(context, pkgName, type)) {
            Logger.debug(TAG, "gameCenterShortCut installCenter failed!");
            return;
        }
        // Writing 1 (0 incremented) marks the shortcut as created. apply() saves asynchronously,
        // so the callback below does not wait for the disk write.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(KET_GAME_SHORTCUT, ++shortCutCount).apply();

        // 通知前端生成快捷方式成功
        callback(0, null);
    }

}
