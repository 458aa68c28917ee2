/*
 * Reports the on-disk size of installed mini games for a list of package names. The request
 * carries a JSON array of names as text. Each non-empty name is looked up through GameAppManager,
 * and only items that exist and are installed add an entry. Entries are collected in a JSONArray
 * whose string form is returned with SUCCESS.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.model.GameItem;

import com.alibaba.fastjson.JSON;
import android.text.TextUtils;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;

import java.util.List;

/**
 * 根据包名列表获取对应本地已安装游戏的大小
 */
public class QueryMiniGameCacheResponse extends Response {

    public QueryMiniGameCacheResponse(Context context, Request request, Client client) {
        super(context, request, client);
    }

    @ApiMethod
    public void queryMiniGameCache(@ApiParam(name = "pkgNames", type = 1) String miniGames) {
        JSONArray jsonArray = new JSONArray();
        if (TextUtils.isEmpty(miniGames)) {
            callback(ERR_EXECUTE, "get game list error");
            return;
        }

        // Any element count is allowed, and an empty array yields a SUCCESS reply carrying [].
        List<String> pkgList = JSON.parseArray(miniGames, String.class);
        if (pkgList == null) {
            callback(ERR_EXECUTE, "jsonArray parse error");
            return;
        }

        for (int i = 0; i < pkgList.size(); i++) {
            String pkgName = pkgList.get(i);
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }

            GameItem item = GameAppManager.getInstance().getGameItem(pkgName);
            if (item == null) {
                continue;
            }

            if (!item.isInstalled()) {
                continue;
            }

            // Example: for input ["a","","b"], where a is installed with size 1234 and b is not
            // installed, the reply is [{"a":{"size":1234}}]. A name listed twice produces two
            // entries.
            long size = item.getSize();

            // {"packageA":{"size":1234567}}
            JSONObject json1 = new JSONObject();
            JSONObject json2 = new JSONObject();
            json2.put("size", size);
            json1.put(pkgName, json2);
            jsonArray.add(json1);

        }

        callback(SUCCESS, jsonArray.toString());

    }

}
