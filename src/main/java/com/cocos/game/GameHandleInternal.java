/*
 * Defines the engine's internal contract for running and exiting a game core and for managing
 * permissions. It holds string keys for per-game directories and launch values, string permission
 * names, and int permission states. The nested listener interfaces carry results back to the
 * caller: run success or failure plus the created game view, exit success or failure, a query
 * before the core exits, and reading and updating permissions for a core path. runGame has a
 * second overload that also takes a Resources object.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.RelativeLayout;

import java.util.Map;

/**
 * game内部接口
 */
public interface GameHandleInternal {
    /**
     * Three distinct int states for a permission: not yet decided (0), granted and denied.
     */
    int PERMISSION_DEFAULT = 0;
    int PERMISSION_GRANTED = 1;
    int PERMISSION_DENIED = 2;

    /**
     * Each key is a string name with an _rt_ prefix, and the trailing comments give the path or
     * value it stands for.
     */
    String APP_PARAM_FILE_USER_DATA_PATH = "_rt_file_user_data_path";  //每个小游戏自己的专属目录，用来存放数据文件
    String APP_PARAM_FILE_USER_TEMP_PATH = "_rt_file_user_temp_path";  //每个小游戏自己的专属目录，用来存放临时数据文件
    String APP_PARAM_FILE_CORE_PACKAGE_PATH = "_rt_file_core_package_path"; //用来存放Core包数据文件的目录
    String APP_PARAM_FILE_APP_PACKAGE_PATH = "_rt_file_app_package_path";   //用来存放App包数据文件的目录
    String APP_PARAM_FILE_APP_DETAIL_PATH = "_rt_file_app_detail_path";     //App详情文件路径
    String APP_PARAM_CORE_DIR_PATH = "_rt_core_dir_path";                   //游戏core存储目录
    String APP_PARAM_CORE_CERT_PATH = "_rt_core_cert_path";                 //游戏证书存储目录
    String APP_PARAM_CORE_SO_DIR_PATH = "_rt_core_so_dir_path";             // so存储目录
    String APP_PARAM_LOCAL_STORAGE_PATH = "_rt_local_storage_path";         //本地存储目录
    String APP_PARAM_PACKAGE_NAME = "_rt_package_name";                     //当前运行的游戏包名
    String APP_PARAM_GAME_LOADING_START_TIME = "_rt_game_loading_start_time";  //启动游戏的startTime

    //权限
    String PERMISSION_USERINFO = "userInfo";
    /**
     * Permissions are named here by plain strings, unlike the Permission enum in CocosGameHandle.
     */
    String PERMISSION_LOCATION = "location";
    String PERMISSION_WRITE_PHOTOS_ALBUM = "writePhotosAlbum";
    String PERMISSION_RECORD = "record";
    String PERMISSION_CAMERA = "camera";

    /**
     * onGameViewCreated hands over the created view as a RelativeLayout, separate from the
     * onSuccess and onFailure outcome.
     */
    interface CoreRunListener {
        /**
         * Core启动成功
         */
        void onSuccess();

        /**
         * Core启动失败
         */
        void onFailure(Throwable e);

        /**
         * 创建游戏的界面
         * @param gameView 游戏界面
         */
        void onGameViewCreated(RelativeLayout gameView);
    }

    /**
     * core完成，退出所有页面
     */
    void done();

    /**
     * 启动游戏
     */
    void runGame(Activity activity, String corePath, Bundle bundle, CoreRunListener coreRunListener);

    void runGame(Activity activity, Resources resources, String corePath, Bundle bundle, CoreRunListener coreRunListener);

    interface CoreExitListener {
        /**
         * Core退出成功
         */
        void onSuccess();

        /**
         * Core退出失败
         */
        void onFailure(Throwable e);

    }

    /**
     * 退出Core
     */
    void exitGame(String corePath, CoreExitListener coreExitListener);


    /**
     * Receives the core path of the game that is about to exit.
     */
    interface OnGameQueryExitListener {
        void onCoreQueryExit(String corePath);
    }

    /**
     *  监听Core需要退出前的回调
     */
    void setOnGameQueryExitListener(OnGameQueryExitListener onGameQueryExitListener);

    /**
     * Every method is keyed by core path; updatePermission takes permission names and their values
     * as two separate arrays.
     */
    interface CorePermissionListener {

        /**
         * 更新权限
         */
        void updatePermission(String corePath, String[] permissions, String[] values);

        /**
         * 获取单个权限
         */
        int getSinglePermission(String corePath, String permission);


        /**
         * 获取所有权限，key:权限，value:boolean
         */
        Map<String, Boolean> getAllPermission(String corePath);
    }


    /**
     * 设置权限监听
     */
    void setOnGamePermissionListener(CorePermissionListener listener);
}
