/*
 * Builds the content server's endpoint URLs by appending a fixed path to the base that
 * ServerConfig returns at the moment of the call. Nothing is cached, so a change of base applies
 * to the next URL asked for. Several accessors share one path. Welfare and user info are offered
 * both as a property and as a function, so callers written either way reach the same endpoint.
 */
package api

import app.network.ServerConfig

/**
 * The content server's endpoints. Each URL is built at call time from ServerConfig's base, so the
 * setting that points ServerConfig elsewhere moves all of them.
 */
object ApiUrls {
    /**
     * The getter is renamed because a property named instance would otherwise compile to
     * getInstance(), which would clash on the JVM with the getInstance function below.
     */
    val instance: ApiUrls
        @JvmName("instance") get() = this

    fun getInstance(): ApiUrls = this

    /**
     * Plain concatenation with no separator added, so the base must end in a slash: a base ending
     * in "/" plus "api/apk/splash" gives that path under the base.
     */
    private fun url(path: String): String = ServerConfig.getBaseUrl() + path

    fun getBaseUrl(): String = ServerConfig.getBaseUrl()

    // Start and main page
    fun getSplashUrl() = url("api/apk/splash")
    fun getFirstTrialUrl() = url("api/apk/firstTrial")
    fun globalConfig() = url("api/apk/globalConfig")
    fun redPoint() = url("api/apk/redPoint")
    fun gameUpdate() = url("api/apk/gameUpdate")
    fun apkGames() = url("api/apk/apkGames")
    fun getInsertScreenUrl() = url("api/apk/insertScreen")
    fun getAtmosphereUrl() = url("api/apk/atmosphere")
    fun getSilentInstallTokenUrl() = url("api/apk/silentInstallToken")

    // Home
    fun getHomePageUrl() = url("api/apk/homePage")
    /**
     * Same path as getHomePageUrl, so both reach the homePage endpoint.
     */
    fun topPageUrl() = url("api/apk/homePage")
    fun quickGamesUrl() = url("api/apk/quickGames")
    fun getModuleGameListUrl() = url("api/apk/moduleGameList")
    fun getCacheGamesUrl() = url("api/apk/cacheGames")
    fun getRandomPlayUrl() = url("api/apk/randomPlay")
    fun newGameUrl() = url("api/apk/newGames")
    fun netGamesUrl() = url("api/apk/netGames")
    fun recentPlayUrl() = url("api/apk/recentPlay")
    /**
     * Same endpoint as recentPlayUrl.
     */
    fun getRecentPlayGameUrl() = url("api/apk/recentPlay")
    fun getRlpAppWidgetUrl() = url("api/apk/rlpWidget")

    // Game info
    fun getGameInfoUrl() = url("api/apk/gameInfo")
    /**
     * This and getPkgNamesUrl both resolve to the gameInfo endpoint, as getGameInfoUrl does.
     */
    fun getPkgInfoUrl() = url("api/apk/gameInfo")
    fun getPkgNamesUrl() = url("api/apk/gameInfo")
    fun getInfoUrl() = url("api/apk/miniGameInfo")
    fun getBatchInfoUrl() = url("api/apk/miniGameInfos")

    // Discover
    fun categoryUrl() = url("api/apk/category")
    fun classifyUrl() = url("api/apk/classify")
    /**
     * Same path as classifyUrl.
     */
    fun getClassifyUrl() = url("api/apk/classify")
    fun getClassifyQuickGameUrl() = url("api/apk/classifyGames")
    /**
     * Property form: Kotlin callers read leaderBoardUrl, and Java callers call
     * getLeaderBoardUrl().
     */
    val leaderBoardUrl: String
        get() = url("api/apk/leaderBoard")

    // Search
    fun hotSearchUrl() = url("api/search/hotWords")
    fun getRecommendSearchUrl() = url("api/search/recommendWords")
    fun searchUrl() = url("api/search/result")
    fun quickSearchUrl() = url("api/search/suggest")
    fun hotGamesUrl() = url("api/search/hotGames")

    // Account and mine
    fun getLoginUrl() = url("api/user/login")
    fun getCheckUserUrl() = url("api/user/check")
    fun getRealNameStateUrl() = url("api/user/realNameState")
    fun getRealNameInfoUrl() = url("api/user/realNameInfo")
    fun getFavoritesUrl() = url("api/user/favorites")
    /**
     * Same favorites endpoint as getFavoritesUrl.
     */
    fun getFavoriteListUrl() = url("api/user/favorites")
    fun getGameListUrl() = url("api/user/gameList")

    // Tasks
    fun taskStatusUrl() = url("api/task/status")
    fun completeTaskUrl() = url("api/task/complete")
    fun rangeGamesUrl() = url("api/task/rangeGames")
    fun receiveCreditsUrl() = url("api/task/receiveCredits")

    // Welfare
    val welfareUrl: String
        get() = url("api/welfare/page")
    /**
     * Function twin of the welfareUrl property. The property compiles to getWelfareUrl(), so the
     * two names do not clash; userInfoUrl below works the same way.
     */
    fun welfareUrl() = url("api/welfare/page")
    val userInfoUrl: String
        get() = url("api/welfare/userInfo")
    fun userInfoUrl() = url("api/welfare/userInfo")
    fun welfareModuleUrl() = url("api/welfare/module")
    fun signInUrl() = url("api/welfare/signIn")
    fun vipTicketUrl() = url("api/welfare/vipTicket")
    fun receiveTicketUrl() = url("api/welfare/receiveTicket")
    fun talneLixUrl() = url("api/welfare/talneLix")
    fun recommendUrl() = url("api/welfare/recommend")
    fun receiveGiftPackUrl() = url("api/welfare/giftPack")
    fun pointMallCategoryUrl() = url("api/welfare/pointMall")
    fun secKillItemsUrl() = url("api/welfare/secKill")
    fun welfareGameActivityListUrl() = url("api/welfare/gameActivityList")
    fun exchangeAdPrivilegeUrl() = url("api/welfare/exchangeAdPrivilege")
    /**
     * Same path as exchangeAdPrivilegeUrl; likewise adFreePayInfoUrl below repeats
     * adFreeCardPayInfoUrl.
     */
    fun getExchangeAdPrivilegeUrl() = url("api/welfare/exchangeAdPrivilege")
    fun adFreeCardPayInfoUrl() = url("api/welfare/adFreePayInfo")
    fun adFreePayInfoUrl() = url("api/welfare/adFreePayInfo")
    fun refreshDeviceUrl() = url("api/welfare/refreshDevice")
}
