/*
 * Holds the numeric codes and messages sent back to game ad requests: 20000 for bad parameters and
 * 300xx for ad-side refusals, each code mostly paired with a MSG_ string.
 * BaseGameAdFeature.callbackError puts them into the errCode and errMsg fields of the response.
 */
package com.vivo.hybrid.game.feature.ad.base;

public class GameAdResponse {
    /**
     * 请求参数错误
     */
    public static final int CODE_WRONG_PARAMS = 20000;
    public static final String MSG_WRONG_PARAMS = "params error";

    /**
     * 自定义错误
     */
    public static final int CODE_CUSTOM_ERROR = 30000;

    /**
     * 广告正在加载中
     */
    public static final int CODE_LOADING = 30001;
    public static final String MSG_LOADING = "ad was loading, please do not load again";

    /**
     * 广告加载失败
     */
    public static final int CODE_LOAD_FAILED = 30002;
    public static final String MSG_LOAD_FAILED = "ad load failed, please load again";

    /**
     * 广告对象未初始化
     */
    public static final String MSG_NOT_INIT = "ad object has not been init, please init again";

    /**
     * 新用户屏蔽的广告类型
     */
    public static final int CODE_ADSTYPES_SCREENED_ERROR = 30003;
    /**
     * shouldLoadAd returns this when new-user screening is active for the ad type and AdUtils says
     * the screening period has not ended.
     */
    public static final String MSG_ADSTYPES_SCREENED_ERROR = "new user screened ads types";

    /**
     * 小游戏启动后一定时间内不允许展示插屏广告
     */
    public static final int CODE_INSERT_AD_FIRST_TIME = 30004;
    public static final String MSG_INSERT_AD_FIRST_TIME = "小游戏启动一定时间内不允许展示插屏广告";

    /**
     * 距离插屏广告上次播放的时间间隔不足
     */
    public static final int CODE_INSERT_AD_INTERVAL = 30005;
    public static final String MSG_INSERT_AD_INTERVAL = "距离小游戏插屏广告上次播放时间间隔不足";

    /**
     * 插屏广告播放次数已达限制
     */
    public static final int CODE_INSERT_AD_TIMES_LIMIT = 30006;
    public static final String MSG_INSERT_AD_TIMES_LIMIT = "插屏广告播放次数已达限制";

    /**
     * Banner广告播放次数已达限制
     */
    public static final int CODE_BANNER_AD_TIMES_LIMIT = 30007;
    public static final String MSG_BANNER_AD_TIMES_LIMIT = "Banner广告播放次数已达限制";

    /**
     * 启动来源不支持展示广告
     */
    public static final int CODE_AD_SOURCE_NEED_BLOCK = 30008;
    /**
     * shouldLoadAd returns this, before any other check, whenever isSourceBlockAd is true.
     */
    public static final String MSG_AD_SOURCE_NEED_BLOCK = "启动来源不支持展示广告";

    /**
     * 插屏广告用户频繁关闭广告限制
     */
    public static final int CODE_INSERT_AD_USER_CLOSE_TIMES_LIMIT = 30010;
    public static final String MSG_INSERT_AD_USER_CLOSE_TIMES_LIMIT = "检测到用户频繁关闭广告，插屏广告暂时不展示";

    /**
     * Banner广告用户频繁关闭广告限制
     */
    public final static int CODE_BANNER_AD_USER_CLOSE_TIMES_LIMIT = 30011;
    public final static String MSG_BANNER_AD_USER_CLOSE_TIMES_LIMIT = "检测到用户频繁关闭广告，Banner广告暂时不展示";
}
