/*
 * Defines the failure codes and shared response instances that GameDeepLinkFeature sends through a
 * request callback, one constant per failure kind. Each instance pairs a code with a short message
 * passed to the Response constructors as its data.
 */
package com.vivo.hybrid.game.feature.deeplink;

import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

public class GameDeepLinkResponse extends Response {
    public static final int CODE_ERROR = 200;
    /**
     * Sent when the activity is null, finishing or destroyed at jump or launch time.
     */
    public static final int CODE_ACTIVITY_DESTROYED = 207;
    /**
     * Sent only after a dialog pick fails the install recheck.
     */
    public static final int CODE_APP_UNINSTALLED = 208;
    /**
     * No installed activity can view the uri at all.
     */
    public static final int CODE_NO_OPEN_APPS = 209;
    public static final int CODE_PKGNAME_NOT_IN_WHITELIST = 210;
    /**
     * The target is allowlisted, but none of its activities resolves the uri; 210 is sent earlier,
     * when the target is not allowlisted.
     */
    public static final int CODE_PKGNAME_JUMP_ERROR = 211;
    /**
     * The calling game itself is missing from the game allowlist.
     */
    public static final int CODE_PKGNAME_NOT_IN_CP_WHITELIST = 212;
    /**
     * Resolvers exist, but none of them is on the platform allowlist.
     */
    public static final int CODE_NOT_IN_WHITElIST = 206;

    public static final String MSG_PKGNAME_NOT_IN_WHITELIST = "error specify pkgName not in whitelist";

    public static final String MSG_PKGNAME_NOT_IN_CP_WHITELIST = "error specify cp pkgName not in cpwhitelist";

    public static final String MSG_NOT_IN_WHITElIST = "not in whitelist";

    //不在白名单
    public static final GameDeepLinkResponse NOT_IN_WHITElIST = new GameDeepLinkResponse(CODE_NOT_IN_WHITElIST, "no open apps");
    //activity被销毁了
    public static final GameDeepLinkResponse ACTIVITY_DESTROYED = new GameDeepLinkResponse(CODE_ACTIVITY_DESTROYED, "activity not exits");
    //应用已被卸载
    public static final GameDeepLinkResponse APP_UNINSTALLED = new GameDeepLinkResponse(CODE_APP_UNINSTALLED, "app uninstalled");
    //无可打开应用
    public static final GameDeepLinkResponse NO_OPEN_APPS = new GameDeepLinkResponse(CODE_NO_OPEN_APPS, "no open apps");
    //指定包名不在白名单
    public static final GameDeepLinkResponse PKGNAME_NOT_IN_WHITELIST = new GameDeepLinkResponse(CODE_PKGNAME_NOT_IN_WHITELIST, "error specify pkgName jump");
    //指定包名不能跳转
    public static final GameDeepLinkResponse PKGNAME_JUMP_ERROR = new GameDeepLinkResponse(CODE_PKGNAME_JUMP_ERROR, "error specify pkgName jump");

    public static final GameDeepLinkResponse PKGNAME_NOT_IN_CP_WHITELIST = new GameDeepLinkResponse(CODE_PKGNAME_NOT_IN_CP_WHITELIST, "error specify cp pkgName jump");


    /**
     * data becomes the response payload; the shared constants pass short message strings.
     */
    public GameDeepLinkResponse(int code, Object data) {
        super(code, data);
    }

    public GameDeepLinkResponse(Object data) {
        super(data);
    }

}
