package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import d.b.a.a_2;
import d.f.a.a.a.D;
import shared.hybrid.game.remote.ResponseHandler;
import shared.hybrid.game.remote.request.RequestInfo;
import shared.hybrid.game.remote.request.annotation.Action;
import shared.hybrid.game.remote.request.annotation.Param;
import shared.hybrid.game.service.cache.batch.BatchCacheManager;
import shared.hybrid.game.service.config.ConfigManager;
import hybrid.common.log.util.Logger;

import java.util.List;

/**
 * 游戏批量缓存接口
 *
 */
public class GameBatchCacheResponse extends Response {
    public static final String TAG = "GameBatchCacheResponse";

    public GameBatchCacheResponse(Context context, RequestInfo request, ResponseHandler responseHandler) {
        super(context, request, responseHandler);
    }

    @Action
    public void gameBatchCache(@Param(name = "pkgList", type = 1, notnull = true) String pkgList,
                               @Param(name = "taskTag", type = 1, notnull = true) String taskTag,
                               @Param(name = "userAction", type = 3) boolean userAction) {
        // Either check failing replies -501 before any config or parsing work.
        if (D.b(taskTag) || D.b(pkgList)) {
            callback(-501, "pkgList and taskTag can not null");
            return;
        }

        // Comes from the config key "batchCacheForbidList". If parsing fails, the list stays null
        // and no tag is blocked. A listed taskTag replies -500.
        String forbidListJson = ConfigManager.getInstance().getString("batchCacheForbidList", "");
        List<String> forbidList = null;

        if (!D.b(forbidListJson)) {
            try {
                forbidList = a_2.parseArray(forbidListJson, String.class);
            } catch (Exception e) {
                Logger.error(TAG, "parse forbidList error", e);
            }
        }
        if (forbidList != null && forbidList.contains(taskTag)) {
            Logger.warn(TAG, "global forbid this tag:" + taskTag);
            callback(-500, "global config forbid this taskTag:" + taskTag);
            return;
        }

        List<String> pkgs = null;
        try {
            pkgs = a_2.parseArray(pkgList, String.class);
        } catch (Exception e) {
            Logger.error(TAG, "parse pkgList error", e);
        }
        //限制批量下载数量不超过10
        if (pkgs == null || pkgs.size() > 10) {
            callback(-501, "pkgList is empty or num over limit");
            return;
        }
        Logger.warn(TAG, "taskTag:" + taskTag + " userAction:" + userAction);
        // The second argument is the negation of userAction.
        BatchCacheManager.getInstance().cacheGames(pkgs, !userAction);
        callback(0, "");
    }

}
