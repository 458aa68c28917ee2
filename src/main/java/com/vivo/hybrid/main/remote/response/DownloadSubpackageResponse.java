/*
 * Makes a game subpackage available on a remote request and answers through the callback with a
 * status code. A ready subpackage is answered with 0 at once. A missing game entry gets -501, and
 * a game with a pending update gets the listener's has-update code. Otherwise the subpackage's
 * source URL is taken from the game's subpackage info; when there is none, the download list is
 * tried instead. With a URL, the download is started from the UI thread into the game's archive
 * file and reports progress with -600, failure with -404 and success with 0.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.model.SubpackageInfo;
import com.vivo.hybrid.game.runtime.model.GameItem;

import shared.hybrid.game.common.subpackage.SubpackageUtils;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import shared.hybrid.game.service.install.rpk.SubpackageDownloader;
import shared.hybrid.game.service.install.rpk.SubpackageLoadListener;
import util.Logger;

import java.io.File;

import org.json.JSONObject;

public class DownloadSubpackageResponse extends Response{
    public static final String TAG = "DownloadSubpackage";

    public DownloadSubpackageResponse(Context context, Request request, Client responseHandler) {
        super(context, request, responseHandler);
    }

    @ApiMethod
    public void downloadSubpackage(@ApiParam(name = "packageName", type = 1) final String rpkPkgName,
                                   @ApiParam(name = "subPkgName", type = 1) final String subPkgName,
                                   @ApiParam(name = "subRootName", type = 1) final String subRootName) {
        Logger.warn(TAG, "downloadSubpackage rpkPkgName: " + rpkPkgName + " subPkgName:"+ subPkgName +" subRootName:"+ subRootName);
        /** 定位一 游戏分包是否已经就绪，如果是直接拉起*/
        if(SubpackageDownloader.getInstance().isSubpackageReady(rpkPkgName, subPkgName, subRootName)){
            callback(0, null);
            return;
        }
        /** 定位二 游戏分包是否有更新,或者用户没有已经安装该apk */
        GameItem gameItem  = GameAppManager.getInstance().getGameItem(rpkPkgName);
        if(gameItem == null){
            callback(-501, "gameItem is null ");
            return;
        }
        // A game whose item reports an update gets CODE_GAME_HAS_UPDATE, and no subpackage is
        // fetched.
        if(gameItem.hasUpdate()){
            callback(SubpackageLoadListener.CODE_GAME_HAS_UPDATE, "game has update! ");
            return;
        }
        //从分包对应的游戏条目读取分包信息
        if(SubpackageUtils.hasSubpackages(gameItem.getSubpackageInfo()) && GameAppManager.getInstance().getGameItemFromSubPkg(rpkPkgName) != null){
            // When the game has subpackages and a separate item is registered for them, that
            // item's subpackage info is used for the lookup below.
            gameItem = GameAppManager.getInstance().getGameItemFromSubPkg(rpkPkgName);
        }
        // A subpackage name that is not found, or an entry without a src URL, leads to the
        // download-list path.
        SubpackageInfo subpackageInfo = SubpackageInfo.getTargetSubpackage(gameItem.getSubpackageInfo(), subPkgName);
        /** 定位三 游戏无分包信息，从下载列表拉取*/
        if(subpackageInfo == null || TextUtils.isEmpty(subpackageInfo.getSrc())) {
            // A true result from downloadFromList is answered with 0, and false with -501.
            if(SubpackageDownloader.getInstance().downloadFromList(rpkPkgName, subPkgName, subRootName)){
                callback(0, null);
            } else {
                callback(-501, "SubpackageInfo download list is null ");
            }
            return;
        }
        /** 定位四 游戏分包没有 开始下载*/
        final String downloadUrl = subpackageInfo.getSrc();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The target path is the game's archive file in the runtime cache, resolved with
                // the application context.
                final File destFile = Cache.getArchiveFile(getContext().getApplicationContext(), rpkPkgName);
                download(rpkPkgName, subPkgName, subRootName, downloadUrl, destFile.getAbsolutePath());
            }
        });

    }

    private void download(String rpkPkgName, String subPkgName, String subRootName, String downloadUrl, String targetPath){
        SubpackageDownloader.getInstance().download(rpkPkgName, subPkgName, subRootName, downloadUrl, targetPath, new SubpackageDownloader.DownloadListener() {
            @Override
            public void onFail() {
                callback(-404, "download fail");
                Logger.info(TAG, "onFail ");
            }

            @Override
            public void onSuccess() {
                callback(0, null);
                Logger.info(TAG, "onSuccess: ");
            }

            @Override
            public void progress(long progress, long max) {
                String result = "";
                try {
                    JSONObject object = new JSONObject();
                    object.put("written", progress);
                    object.put("total", max);
                    result = object.toString();
                    // Each progress event sends a separate -600 reply with a body such as
                    // {"written":5120,"total":20480}, ahead of the final 0 or -404. If building
                    // the JSON throws, the -600 reply carries null.
                    callback(-600, result);
                } catch (Exception e) {
                    callback(-600, null);
                }
            }
        });
    }

}
