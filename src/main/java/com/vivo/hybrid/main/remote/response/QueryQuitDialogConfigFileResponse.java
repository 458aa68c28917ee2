/*
 * Returns a named configuration string for the game quit dialog. Only the key pop_config maps to a
 * source, QuitDialogConfig.getConfig, and any other key leaves the value empty. An empty result is
 * sent with ERR_EXECUTE and an empty message; anything else is sent with SUCCESS and the config
 * text.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.text.TextUtils;

import lib.hybrid.runtime.game.qgame.config.QuitDialogConfig;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;

/**
 * 查询游戏退出弹窗的配置文件
 */
public class QueryQuitDialogConfigFileResponse extends Response {

    public static final String TAG = "QueryQuitDialogConfig";

    public QueryQuitDialogConfigFileResponse(Context context, Request request, Client client) {
        super(context, request, client);
    }

    @ApiMethod
    public void queryQuitDialogConfigFile(@ApiParam(name = "key", type = 1) String key) {
        // An empty key or a null context ends the call before any callback is sent.
        if(TextUtils.isEmpty(key)){
            return;
        }
        Context context = getContext();
        if(context == null){
            return;
        }

        String config = "";
        switch (key){
            case "pop_config":{
                config = QuitDialogConfig.getConfig(context);
                break;
            }
        }

        if("".equals(config)){
            callback(ERR_EXECUTE, config);
        }else{
            callback(SUCCESS, config);
        }
    }
}
