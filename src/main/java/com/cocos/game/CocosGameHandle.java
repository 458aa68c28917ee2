package com.cocos.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Host-side handle for one running game. The listeners set here let the embedding app supply the
 * UI and data that the engine asks for.
 */
public interface CocosGameHandle {

    /**
     * 执行JS脚本回调
     */
    interface GameRunScriptListener {
        /**
         * JS脚本执行成功
         * @param prefix js文件路径
         * @param options 参数
         */
        public void onSuccess(String prefix, Bundle options);

        /**
         * JS脚本执行失败
         * @param e 失败回调
         */
        public void onFailure(Throwable e);
    }

    /**
     * 执行自定义命令回调
     */
    interface GameCustomCommandHandle {
        /**
         * 设置执行成功
         */
        public void success();

        /**
         * 设置执行失败
         */
        public void failure(String errorMessage);

        /**
         * 自定义执行结果 Null结果
         */
        public void pushResultNull();

        /**
         * 自定义执行结果
         */
        public void pushResult(boolean result);

        /**
         * 自定义执行结果
         */
        public void pushResult(long result);

        /**
         * 自定义执行结果
         */
        public void pushResult(double result);

        /**
         * 自定义执行结果
         */
        public void pushResult(String result);

        /**
         * 自定义执行结果
         */
        public void pushResult(boolean[] result);

        /**
         * 自定义执行结果
         */
        public void pushResult(byte[] result);

        /**
         * 自定义执行结果
         */
        public void pushResult(short[] result);

        /**
         * 自定义执行结果
         */
        public void pushResult(int[] result);

        /**
         * 自定义执行结果
         */
        public void pushResult(float[] result);

        /**
         * 自定义执行结果
         */
        public void pushResult(double[] result);

        /**
         * 自定义执行结果
         */
        public void pushResult(String[] result);
    }

    /**
     * 自定义命令监听器
     */
    interface GameCustomCommandListener {
        /**
         * 临时扩展命令
         * @param handle 处理结果的接口
         * @param params 命令参数
         */
        public void onCallCustomCommand(GameCustomCommandHandle handle, Bundle params);
    }

    /**
     * 加载分包回调
     */
    interface GameLoadSubpackageHandle {
        /**
         * 设置进度
         * @param progress 分包加载进度
         * @param total 分包加载总进度
         */
        public void progress(long progress, long total);

        /**
         * 设置分包加载成功
         */
        public void success();

        /**
         * 设置分包加载失败
         */
        public void failure(String err);
    }

    /**
     * 加载分包监听器
     */
    interface GameLoadSubpackageListener {
        /**
         * 加载分包请求
         * @param handle 处理结果的接口
         * @param root   当前应用路径
         * @param name   分包名字
         */
        void onLoadSubpackage(GameLoadSubpackageHandle handle, String root, String name);
    }

    /**
     * 权限授权后的回调处理
     */
    interface GameAuthDialogHandle {
        /**
         * 用户对权限的操作处理
         * @param permission 权限类型
         * @param forward    用户对权限的操作
         */
        public void handleGamePermission(Permission permission, boolean forward);

        /**
         * 用户对权限的操作处理(打开系统设置界面)
         * @param permission 权限类型
         * @param finished   权限是否有效
         */
        public void handleSystemPermission(Permission permission, boolean finished);
    }

    /**
     * 授权询问弹框
     */
    interface GameQueryPermissionDialogListener {
        /**
         * 弹框提示授权
         * @param handle     用户操作的处理接口
         * @param permission 权限类型
         */
        public void onAuthDialogShow(GameAuthDialogHandle handle, Permission permission);
    }

    /**
     * 打开授权系统设置界面失败弹框
     */
    interface GameOpenSysPermTipDialogListener {
        /**
         * 如果打开失败的话，弹出授权提示弹框
         * @param handle     用户操作的处理接口
         * @param permission 权限类型
         */
        public void onAuthDialogShow(GameAuthDialogHandle handle, Permission permission);
    }

    /**
     * 授权设置界面处理接口
     */
    interface GameAuthoritySettingHandle {
        /**
         * 改变用户授权
         * @param permission 权限类型
         * @param authorize  权限是否生效 (true--生效,false--不生效)
         */
        public void changePermission(Permission permission, boolean authorize);

        /**
         * 退出游戏设置界面
         */
        public void finish();
    }

    /**
     * 授权设置界面
     */
    interface GameOpenSettingDialogListener {
        /**
         * 权限改变回调
         * @param permission 被改变的权限
         * @param authorize  权限状态(true--生效,false--不生效)
         */
        public void onPermissionChanged(Permission permission, boolean authorize);

        /**
         * 打开授权设置回调
         * @param settingHandle  用户操作处理接口
         * @param permissionMaps 权限状态Map(true--生效,false--不生效)
         */
        public void onSettingDialogOpen(GameAuthoritySettingHandle settingHandle, Map<Permission, Boolean> permissionMaps);
    }

    /**
     * 拉取用户数据处理回调
     */
    interface GameUserInfoHandle {

        /**
         * 设置用户数据成功
         */
        void success();

        /**
         * 设置用户数据失败
         */
        void failure();


        /**
         * 已取消
         */
        void cancel();

        /**
         * 返回用户数据
         */
        void setUserInfo(Bundle userInfo);
    }

    /**
     * 拉取用户数据的回调
     */
    interface GameUserInfoListener {
        /**
         * 请求获取用户信息
         * @param gameUserInfoHandle 数据回调处理接口
         */
        void queryUserInfo(GameUserInfoHandle gameUserInfoHandle);
    }

    //预览图片处理接口
    interface GamePreviewImageHandle {
        /**
         * 处理成功
         */
        void success();

        /**
         * 处理失败
         */
        void failure();

        /**
         * 取消处理
         */
        void cancel();
    }

    //请求预览图片
    interface GamePreviewImageListener {
        /**
         * @param previewImageHandle 预览图片处理接口
         * @param current            当前图片
         * @param urls               需要预览的图片路径列表
         */
        void onPreviewImage(GamePreviewImageHandle previewImageHandle, int current, ArrayList<String> urls);
    }

    // 图片选择处理接口
    interface GameChooseImageHandle {
        /**
         * 处理成功
         */
        void success(ArrayList<HashMap<String, String>> tempFilePaths);

        /**
         * 处理失败
         */
        void failure();

        /**
         * 取消处理
         */
        void cancel();
    }

    // 图片选择 扩展(带参数)
    interface GameChooseImageListenerV2 extends GameChooseImageListener {
        /**
         * This extends the original listener, so an implementation must provide both onChooseImage
         * forms. This form receives its options as a Bundle instead of a single count.
         */
        void onChooseImage(GameChooseImageHandle chooseImageHandle, Bundle options);
    }

    // "请求选择图片"原接口
    interface GameChooseImageListener {
        /**
         * maxCount limits how many images the user may choose.
         */
        void onChooseImage(GameChooseImageHandle chooseImageHandle, int maxCount);
    }

    /**
     * Receives the number of frames skipped for each warning the engine raises.
     */
    interface SkippedFrameWarningListener {
        /**
         * 跳帧提示信息
         *
         * @param numFrames 跳帧数
         */
        void onFramesSkipped(int numFrames);
    }

    /**
     * 权限
     */
    enum Permission {
        /**
         * These constants are the keys of the permissionMaps passed to onSettingDialogOpen, and
         * the value passed to each dialog and handle callback.
         */
        LOCATION,
        RECORD,
        USER_INFO,
        WRITE_PHOTOS_ALBUM,
        CAMERA;
    }

    /**
     * Keys for user data in a Bundle, such as the one given to GameUserInfoHandle.setUserInfo.
     */
    String KEY_GAME_USERINFO_NICK_NAME = "rt_game_userinfo_nick_name";
    String KEY_GAME_USERINFO_AVATAR_URL = "rt_game_userinfo_avatar_url";
    String KEY_GAME_USERINFO_GENDER = "rt_game_userinfo_gender";
    String KEY_GAME_USERINFO_COUNTRY = "rt_game_userinfo_country";
    String KEY_GAME_USERINFO_PROVINCE = "rt_game_userinfo_province";
    String KEY_GAME_USERINFO_CITY = "rt_game_userinfo_city";
    String KEY_GAME_USERINFO_USER_ID = "rt_game_userinfo_user_id";

    /**
     * Gender values. 0 stands for unknown.
     */
    int GAME_USERINFO_GENDER_UNKNOWN = 0;
    int GAME_USERINFO_GENDER_MALE = 1;
    int GAME_USERINFO_GENDER_FEMALE = 2;

    /**
     * Request codes used by the engine, 65501 to 65504 in decimal. The host forwards results to
     * onActivityResult and onRequestPermissionsResult, so its own request codes must not reuse
     * these.
     */
    public static final int OPEN_SETTING_REQUEST_CODE = 0xFFDF;
    public static final int OPEN_SETTING_SETTING_REQUEST_CODE = 0xFFE0;
    public static final int QUERY_PERMISSION_REQUEST_CODE = 0xFFDD;
    public static final int QUERY_PERMISSION_SETTING_REQUEST_CODE = 0xFFDE;

    /**
     * 获取游戏appID
     */
    String getAppID();

    /**
     * 执行JS脚本
     */
    void runScript(String gamePath, GameRunScriptListener listener);

    /**
     * 生命周期 resume
     */
    void onResume();

    /**
     * 生命周期 pause
     */
    void onPause();

    /**
     * 生命周期 destroy
     */
    void onDestroy();

    /**
     * 生命周期 stop
     */
    void onStop();

    /**
     * 获取游戏viewgroup
     */
    View getGameView();

    /**
     * 游戏自定义交互接口
     */
    void setCustomCommandListener(GameCustomCommandListener listener);

    /**
     * 检测跳帧警告
     */
    void setSkippedFrameWarningListener(SkippedFrameWarningListener listener);

    /**
     * 游戏自定义交互接口 - 拉取用户数据
     */
    void setGameUserInfoListener(GameUserInfoListener listener);

    /**
     * 游戏自定义交互接口 - 图片选择
     */
    void setChooseImageListener(GameChooseImageListener listener);

    /**
     * 游戏自定义交互接口 - 预览图片
     */
    void setPreviewImageListener(GamePreviewImageListener listener);

    /**
     * 游戏自定义交互接口 - 加载分包
     */
    void setGameLoadSubpackageListener(GameLoadSubpackageListener listener);

    /**
     * 游戏自定义设置权限接口 - 用户查询权限弹框
     */
    void setGameQueryPermissionDialogListener(GameQueryPermissionDialogListener listener);

    /**
     * 游戏自定义设置权限接口 - 用户打开系统设置界面失败时弹框
     */
    void setGameOpenSysPermTipDialogListener(GameOpenSysPermTipDialogListener listener);

    /**
     * 游戏自定义设置权限接口 - 用户打开游戏设置界面时弹框及回调
     */
    void setGameOpenSettingDialogListener(GameOpenSettingDialogListener listener);

    /**
     * 获取引擎版本号
     */
    String getVersionInfo();

    /**
     * 获取引擎版本描述
     */
    String getVersionDesc();

    /**
     * The host activity must forward its results here so the engine can recognise its own request
     * codes.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The host must forward permission results here, in the same way as onActivityResult.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * The host forwards window focus changes from its activity.
     */
    public void onWindowFocusChanged(boolean hasFocus);
}
