/*
 * Keeps one in-memory copy of the global configuration and exposes its switches and links. The
 * first read of config loads the bean from AppPreferences and caches it; the setter only replaces
 * that cached copy. Every accessor reads through config on each call, so a value set there takes
 * effect at once. Nullable links read as "". The tab-back switch is true only when
 * topTabBackSolution is 1. Plugin games need isSupportPlugin and an isPluginGameOffline of 0.
 */
package com.vivo.minigamecenter.core.bean

import app.util5.AppPreferences

object GlobalConfigManager {

    /**
     * Stays null until the first read or an explicit set.
     */
    private var _cache: GlobalConfigBean? = null

    var config: GlobalConfigBean
        get() {
            // Copying the cache to a local gives the null check and the return the same value.
            var temp = _cache
            if (temp == null) {
                temp = AppPreferences.getGlobalConfigBean()
                _cache = temp
            }
            return temp
        }
        set(value) {
            // Nothing is written back to AppPreferences here.
            _cache = value
        }

    /** 是否开启推荐预加载 */
    fun enableRecommendPreLoad(): Boolean = config.enableRecommendPreLoad

    /** 开启搜索页面预加载搜索推荐的功能 */
    fun enableSearchPreLoad(): Boolean = config.enableSearchPreLoad

    /** 是否接入跨页面元素过渡 */
    fun enableTransition(): Boolean = config.enableTransition

    /** 去广告卡持续包月页面跳转链接 */
    val adFreeCardContinueMonthPayUrl: String
        get() = config.adFreeCardContinueMonthPayUrl ?: ""

    /** 去广告卡常见问题页面跳转链接 */
    val adFreeCardFaqUrl: String
        get() = config.adFreeCardFaqUrl ?: ""

    /** 去广告免广告卡详情页更多游戏的跳转链接 */
    val adFreeCardMoreGameUrl: String
        get() = config.adFreeCardMoreGameUrl ?: ""

    /** 去广告卡用卡协议链接 */
    val adFreeCardUserUrl: String
        get() = config.adFreeCardUserUrl ?: ""

    /** 免广告详情页面跳转链接 */
    val adFreeUrl: String
        get() = config.adFreeUrl ?: ""

    /** 弹窗展示次数限制数 */
    val dialogShowCountLimit: Int?
        get() = config.dialogShowCountLimit

    /** 弹窗展示周期限制天数 */
    val dialogShowCycleDays: Int?
        get() = config.dialogShowCycleDays

    /** 游戏引擎支付放心付支持的灰度版本 */
    val engineTalneLixSupportGrayVersion: String
        get() = config.engineTalneLixSupportGrayVersion

    /** 游戏引擎支付放心付支持的版本 */
    val engineTalneLixSupportVersion: Long?
        get() = config.engineTalneLixSupportVersion

    /** 精品页面标题 */
    val highQualityPageTitle: String
        get() = config.highQualityPageTitle ?: ""

    /** 是否预加载游戏点SDK的web页面 */
    fun getIsPreLoadPointSdkWebView(): Boolean = config.pointSdkIsPreLoadWebView

    /** 政策协议链接 */
    val policyUrl: String
        get() = config.policyUrl ?: ""

    /** 用户协议 */
    val userUrl: String
        get() = config.userUrl ?: ""

    /** 返回第一个tab */
    val isBackSelectFirstTab: Boolean
        get() = config.topTabBackSolution == 1

    /** 小游戏中心主页面是否要变灰 */
    val isMainPageGreyMode: Boolean
        get() = config.mainPageGreyMode

    /** 是否支持插件游戏 */
    val isSupportPluginGame: Boolean
        get() = config.isSupportPlugin && (config.isPluginGameOffline == 0)
}
