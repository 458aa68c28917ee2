package com.vivo.minigamecenter.core.bean

import com.google.gson.annotations.SerializedName
import com.vivo.minigamecenter.core.utils.NotProguard

/**
 *   @Description: 游戏中心Global配置类
 */

@NotProguard
data class GlobalConfigBean(
    //广告免除卡更多游戏地址
    val adFreeCardMoreGameUrl: String? = "https://h5.games.example/gamemember/adfree/index.html#/gamelist?fixbar=1",
    //广告免除卡-常见问题地址
    val adFreeCardFaqUrl: String? = "https://h5.games.example/gamemember/adfree/index.html#/privacy/rule",
    //广告免除卡-用户协议
    val adFreeCardUserUrl: String? = "https://ppms.games.example/#/policy?appKey=YOUR_APP_KEY&appScene=mgexxxpI&policyTypeKey=B7aL9vpK",
    //广告免除卡-连续包月用户协议
    val adFreeCardContinueMonthPayUrl: String? = "https://ppms.games.example/#/policy?appKey=YOUR_APP_KEY&appScene=mgexxxpI&policyTypeKey=L6K4c7Ms",
    //政策隐私地址
    val policyUrl: String? = "https://ppms.games.example/#/policy?appKey=YOUR_APP_KEY&appScene=mgexxxpI&policyTypeKey=QW12NHii",
    //用户协议地址
    val userUrl: String? = "https://ppms.games.example/#/policy?appKey=YOUR_APP_KEY&appScene=mgexxxpI&policyTypeKey=lTseyVjg",
    // 购买广告免除卡地址
    val adFreeUrl: String? = "https://h5.games.example/gamemember/adfree/index.html",
    // 精品游戏页标题
    val highQualityPageTitle: String? = null,
    // 弹框展示次数限制
    val dialogShowCountLimit: Int? = 1,
    // 卡片弹框避免重复弹出的周期限制，默认30天
    val dialogShowCycleDays: Int? = 30,
    // 是否开启转场动画，默认开启
    val enableTransition: Boolean = true,
    // 是否开启推荐页webView预加载，默认关闭
    val enableRecommendPreLoad: Boolean = false,
    // 是否开启搜索页webView预加载，默认关闭
    val enableSearchPreLoad: Boolean = false,
    // 点点sdk是否预加载WebView，默认开启
    val pointSdkIsPreLoadWebView: Boolean = true,
    // 页面预加载数量，默认为 -1
    val mainOffscreenPageLimit: Int = -1,
    val topOffscreenPageLimit: Int = -1,

    // 搜索页预加载游戏数量，默认为 -1
    val searchPreloadGameLimit: Int = -1,

    // 支付免忧支持的引擎版本
    val engineTalneLixSupportGrayVersion: String = "12000742",
    val engineTalneLixSupportVersion: Long? = null,

    // Top页回退处理方案，默认0
    val topTabBackSolution: Int = 0,

    // APF引擎最低要求的版本。数组，存放元素为AndroidVersion+APFMinVersion。表示不同Android版本支持的最低引擎版本是多少
    val apfMinVersion: String = "[{\"androidVersion\":34,\"apfVersion\":1270},{\"androidVersion\":35,\"apfVersion\":1280}]",


    // 缓存游戏下载开关
    val cacheGameDownloadSwitch: Boolean = false,

    // zstd压缩相关配置
    val zstdCompressSizeGap: Long = 50,
    val vzstdLite: Boolean = false,

    // 不支持插件游戏的安卓版本号
    val unSupportPluginGameAndroidCodes: String = "34",

    // 精品游戏页下线通知
    val highQualityOfflineNotice: String = "",

    // 插件游戏下线标记
    @SerializedName("pluginGameOfflineFlag")
    val isPluginGameOffline: Int = 0,


    // 是否显示精品游戏页
    @SerializedName("showHighQualityPageFlag")
    val isSupportPlugin: Boolean = false,

    // 精品游戏页底部图标
    val highQualityBottomIcon: String = "",

    // 精品游戏页Tab跳转链接
    val highQualityPageTabDp: String? = null,
    val highQualityBottomPkgName: String = "",

    val classificationType:String="",

    val rankingpriority:String="",

    val strategy:String="",

    val favoritepagescheme:String?="",

    val openAddShortcutFrequency:String = "",

    val redDot:String ="",

    val exitFrequency:String="",

    val weeklyclosebutton:String="",

    val skipButton:Boolean = false,
    //本地更新时间
    var currentTime:Long = 0,

    //是否忽略桌面图标的角标提示
    val ignoreDesktopBadge:Boolean = false,
    //是否显示红包入口
    val isShowEnvelopeEntrance:Boolean = false,
    //红包状态
    val redEnvelopeStatus:String?="",
    //红包入口链接
    val redEnvelopeUrl:String?="",
    //离线静默下载配置
    val offlinesilencedownload:String?="",
    //广告免除卡对应赠送的游戏
    val adsfreeGift:String?="0",
    val centerWidgets:String?=null,
    val centerBubble:String?=null,
    val preCenterBubble:String?=null,
    val downloadTaskPic:String?=null,
    val popButton:String?=null,
    val colorNumber:String?=null,
    val downloadAmount:String = "0",
    val centerDragpop:Int = 0,
    //首页置灰模式开关
    val mainPageGreyMode: Boolean = false,

    // 最近常玩中是否展示未激活的插件游戏，默认展示true
    val showInActivePluginGamesInMelviRixPlay: Boolean = true,

    val apfEngineDownloadInfo: String = "{\n" +
            "  \"info\": {\n" +
            "    \"appInfo\": {\n" +
            "      \"id\": 103957,\n" +
            "      \"name\": \"游戏扩展引擎\",\n" +
            "      \"pkgName\": \"com.vivo.apf\",\n" +
            "      \"size\": 5446,\n" +
            "      \"apkurl\": \"https://dl.games.example/clientRequest/gameDownload?id=103957&pkgName=com.vivo.apf\",\n" +
            "      \"versionCode\": \"1200\",\n" +
            "      \"versionName\": \"1.2.0.0\"\n" +
            "    },\n" +
            "    \"ignoreMobileNet\": true\n" +
            "  }\n" +
            "}",

    //模糊搜索词列表
    val searchWordsLike233 : String = "[\"233乐园\",\"233\",\"秒玩小游戏\",\"23\",\"小游戏\",\"233乐\",\"摸摸鱼\"," +
            "\"4399\",\"4399小游戏盒\",\"4399游戏盒\",\"223乐园\",\"单机游戏\",\"7723游戏盒\",\"赚钱游戏\",\"233乐国\",\"7723\",\"赚钱小游戏\",\"悟饭游戏厅\",\"233乐园游戏\",\"快手小游戏\",\"233乐园。\"," +
            "\"二三三乐园\",\"游戏乐园\",\"233小游戏\",\"摸鱼\",\"233乐元\",\"23乐园\",\"三三乐园\",\"4399小游戏\",\"233乐园小游戏\",\"233游戏\",\"233樂園\"," +
            "\"抖音小游戏\",\"233乐圆\",\"233社会\",\"233小\",\"33乐园\",\"233乐园233乐园\",\"233游戏乐园\",\"2233乐园\",\"233 乐园\",\"摸摸鱼。\",\"233游戏盒\"," +
            "\"233社区\",\"233小乐园\",\"232\",\"2333乐园\",\"233杜区\",\"233东园\",\"23开\",\"23开心\",\"233乐园园\",\"232乐园\",\"2333小游戏\",\"233开心玩\"]",

    val unionApkUrl: String = "https://apkselfdl.games.example/appupgrade/apk/2023/04/12/sdkplugin_1_6302_224916.apk",

    val engineAdFreeSupportGrayVersion: Long = 11040398,
    val engineAdFreeSupportVersion: Long = 11040401,
    val engineTicketSupportVersion: Long = 11040602,    //支持礼券的引擎版本
    val engineApkUrl: String? = "https://vassets.games.example/vassets/og2pg/o/hybrid11040398.apk",
    // 跳转至游戏乐园详情时，是否需要跳转至浏览器
    val isGoToBrowserForHybridPlat: Boolean = true,
    // 是否显示单月购买勾选框
    val showSingleMonthPurchaseCheckBox: Boolean = false,
    // 包月卡实名开关
    val freeCardRealNameSwitch: Boolean = true,
    val isHttpDnsEnable : Boolean = true,
    val userInfoUrl: String = "https://h5.games.example/minigame/card/index.html?sink=1&titleBgStyle=1&maxFontScaleRatio=1.00&appFontScaleRatio=1.00",
    val thirdPartyInfoUrl: String = "https://h5.games.example/minigame/card/index.html?sink=1&titleBgStyle=1&maxFontScaleRatio=1.00&appFontScaleRatio=1.00#/third"
)
