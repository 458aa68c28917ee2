/*
 * Validates a batch caching request and hands the package list to BatchCacheManager. The task tag
 * is checked against a forbid list, read as a JSON string array from the config key
 * batchCacheForbidList. The package list must parse as a JSON string array of at most 10 entries.
 * Rejected requests get -501 or -500, and accepted ones get 0 with an empty string.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import shared.hybrid.game.service.cache.batch.BatchCacheManager;
import vendor.hybrid.platform.core.config.Config;
import util.Logger;

import java.util.List;

/**
 * 游戏批量缓存接口
 *
 */
public class GameBatchCacheResponse extends Response {
    public static final String TAG = "GameBatchCacheResponse";

    public GameBatchCacheResponse(Context context, Request request, Client responseHandler) {
        super(context, request, responseHandler);
    }

    @ApiMethod
    public void gameBatchCache(@ApiParam(name = "pkgList", type = 1, notnull = true) String pkgList,
                               @ApiParam(name = "taskTag", type = 1, notnull = true) String taskTag,
                               @ApiParam(name = "userAction", type = 3) boolean userAction) {
        if (TextUtils.isEmpty(taskTag) || TextUtils.isEmpty(pkgList)) {
            callback(-501, "pkgList and taskTag can not null");
            return;
        }

        String forbidListJson = Config.getInstance().getString("batchCacheForbidList", "");
        List<String> forbidList = null;

        // An empty config value or an array that fails to parse leaves forbidList null, which
        // blocks no tag.
        if (!TextUtils.isEmpty(forbidListJson)) {
            try {
                forbidList = JSON.parseArray(forbidListJson, String.class);
            } catch (Exception e) {
                Logger.error(TAG, "parse forbidList error", e);
            }
        }
        // The match is exact: the whole taskTag must equal an entry in the list.
        if (forbidList != null && forbidList.contains(taskTag)) {
            Logger.warn(TAG, "global forbid this tag:" + taskTag);
            callback(-500, "global config forbid this taskTag:" + taskTag);
            return;
        }

        List<String> pkgs = null;
        try {
            pkgs = JSON.parseArray(pkgList, String.class);
        } catch (Exception e) {
            Logger.error(TAG, "parse pkgList error", e);
        }
        //限制批量下载数量不超过10
        if (pkgs == null || pkgs.size() > 10) {
            // A pkgList that fails to parse leaves pkgs null and is rejected here. Lists of 11 or
            // more names are rejected, while 10 names pass, and so does "[]" with size 0.
            callback(-501, "pkgList is empty or num over limit");
            return;
        }
        Logger.warn(TAG, "taskTag:" + taskTag + " userAction:" + userAction);
        BatchCacheManager.getInstance().cacheGames(pkgs, !userAction);
        // The reply follows cacheGames returning and carries no per-package result.
        callback(0, "");
    }

}
