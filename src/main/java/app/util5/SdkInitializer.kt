/*
 * Sets up the SDKs the app uses at startup: crash collection, image loading, host resolution, the
 * two analytics trackers, the union SDK and upgrades. Most tracker methods branch the same way.
 * When TouristModeManager reports a cached agreement, the tracker is initialized first and then
 * given an identifier config chosen by SDK level and the READ_PHONE_STATE grant. Otherwise a
 * config with identifiers 0 is set before init. initUnionSdk does nothing without that agreement.
 */
package app.util5

import android.app.Application
import android.content.Context
import android.os.Build
import collector.CollectConfig
import collector.HostResolver
import com.vivo.analytics.VivoSDKTracker
import com.vivo.analytics.VivoTracker
import com.vivo.analytics.config.AppIdConfig
import com.vivo.analytics.config.GlobalConfig
import com.vivo.game.util.AppUtils
import com.vivo.ic.VLog
import com.vivo.ic.crashcollector.CrashCollector
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import com.vivo.unionsdk.open.VivoConfigInfo
import com.vivo.unionsdk.open.VivoUnionSDK
import app.image2.ImageLoader
import vgame.imagetrack.ImageLoadTracker
import app.permission.PermissionManager
import upgrade.EmptySwitch
import upgrade.UpgradeManager
import upgrade.VivoUpgradeImpl

object SdkInitializer {

    /**
     * Returns a constant true, which is passed to the crash collector as its debug supplier.
     */
    fun isDebugEnabled(): Boolean = true

    /**
     * Chooses the identifier configs for both trackers without initializing either. On API 28 or
     * lower, a READ_PHONE_STATE grant selects 63 with default identifiers on; without the grant,
     * the value is 60 with them off. API 29 and above always get 60, so API 30 with the permission
     * still ends up with 60.
     */
    fun configureTracker() {
        if (Build.VERSION.SDK_INT <= 28) {
            val appContext = BaseApplication.getAppContext()
            val hasPhonePermission = PermissionManager.isPermissionGranted(appContext, "android.permission.READ_PHONE_STATE")
            val globalConfig: GlobalConfig
            if (!hasPhonePermission) {
                globalConfig = GlobalConfig.Builder().setDefaultIdentifiersEnable(false).build()
                // VivoTracker gets both a global and an app-id config. VivoSDKTracker gets only
                // the app-id config, under SDK_TRACKER_APP_ID.
                VivoTracker.setGlobalConfig(globalConfig)
                val appIdConfig = AppIdConfig.Builder().setIdentifiers(60).build()
                VivoTracker.setAppIdConfig(appIdConfig)
                VivoSDKTracker.setAppIdConfig("SDK_TRACKER_APP_ID", AppIdConfig.Builder().setIdentifiers(60).build())
            } else {
                globalConfig = GlobalConfig.Builder().setDefaultIdentifiersEnable(true).build()
                VivoTracker.setGlobalConfig(globalConfig)
                val appIdConfig = AppIdConfig.Builder().setIdentifiers(63).build()
                VivoTracker.setAppIdConfig(appIdConfig)
                VivoSDKTracker.setAppIdConfig("SDK_TRACKER_APP_ID", AppIdConfig.Builder().setIdentifiers(63).build())
            }
        } else {
            val globalConfig = GlobalConfig.Builder().setDefaultIdentifiersEnable(false).build()
            VivoTracker.setGlobalConfig(globalConfig)
            val appIdConfig = AppIdConfig.Builder().setIdentifiers(60).build()
            VivoTracker.setAppIdConfig(appIdConfig)
            VivoSDKTracker.setAppIdConfig("SDK_TRACKER_APP_ID", AppIdConfig.Builder().setIdentifiers(60).build())
        }
    }

    fun initCrashCollector(application: Application) {
        // The collector evaluates the lambda when it needs the debug flag, and DeviceIdentifier
        // supplies IMEI and VAID. setSendLog is called only after init.
        CrashCollector.getInstance().init(application, false, true, DeviceIdentifier()) { isDebugEnabled() }
        CrashCollector.getInstance().setSendLog(true)
    }

    fun initImageSdkHelper(application: Application) {
        // With a cached agreement, the resolver gets a config built with flags 2; otherwise the
        // plain availability check runs.
        if (TouristModeManager.isAgreedCached()) {
            HostResolver.isNetworkAvailableWithConfig(application, CollectConfig.ConfigBuilder().setFlags(2).build())
        } else {
            HostResolver.isNetworkAvailable(application)
        }
    }

    fun initImageSdk() {
        // If init throws, the error is logged under initImageSDK, and the tracking and switch
        // setup below are skipped as well.
        try {
            val imageLoader = ImageLoader.getInstance()
            imageLoader.init(
                AppUtils.getApp(),
                false,
                2,
                GlobalConfigManager.enableTransition()
            )
            ImageLoadTracker.getInstance().setEnabled(false)
            imageLoader.setSwitch(EmptySwitch())
        } catch (e: Exception) {
            VLog.e("initImageSDK", "init failed!")
        }
    }

    fun initVivoTracker(application: Application) {
        // Order differs by branch. With agreement, init comes first and the identifier config is
        // then applied. Without it, the config with identifiers 0 is set before init, so it is in
        // place when init runs.
        if (TouristModeManager.isAgreedCached()) {
            VivoTracker.init(application, "TRACKER_APP_ID")
            // Uses the same SDK-level and permission choice as configureTracker, but applies it
            // only to VivoTracker.
            if (Build.VERSION.SDK_INT <= 28) {
                val hasPhonePermission = PermissionManager.isPermissionGranted(application, "android.permission.READ_PHONE_STATE")
                val globalConfig: GlobalConfig
                if (!hasPhonePermission) {
                    globalConfig = GlobalConfig.Builder().setDefaultIdentifiersEnable(false).build()
                    VivoTracker.setGlobalConfig(globalConfig)
                    val appIdConfig = AppIdConfig.Builder().setIdentifiers(60).build()
                    VivoTracker.setAppIdConfig(appIdConfig)
                } else {
                    globalConfig = GlobalConfig.Builder().setDefaultIdentifiersEnable(true).build()
                    VivoTracker.setGlobalConfig(globalConfig)
                    val appIdConfig = AppIdConfig.Builder().setIdentifiers(63).build()
                    VivoTracker.setAppIdConfig(appIdConfig)
                }
            } else {
                val globalConfig = GlobalConfig.Builder().setDefaultIdentifiersEnable(false).build()
                VivoTracker.setGlobalConfig(globalConfig)
                val appIdConfig = AppIdConfig.Builder().setIdentifiers(60).build()
                VivoTracker.setAppIdConfig(appIdConfig)
            }
        } else {
            val globalConfig = GlobalConfig.Builder().setDefaultIdentifiersEnable(false).build()
            VivoTracker.setGlobalConfig(globalConfig)
            val appIdConfig = AppIdConfig.Builder().setIdentifiers(0).build()
            VivoTracker.setAppIdConfig(appIdConfig)
            VivoTracker.init(application, "TRACKER_APP_ID")
        }
    }

    fun initSdkTracker(context: Context?, appId: String) {
        // A null context returns before any tracker call is made.
        if (context == null) {
            return
        }

        // Mirrors initVivoTracker for the given appId, passing the version string to init. Only
        // the app-id config is set, never a global config; for example, API 28 without the
        // permission gets 60.
        if (TouristModeManager.isAgreedCached()) {
            VivoSDKTracker.init(context, appId, "2.6.6.0")
            if (Build.VERSION.SDK_INT <= 28) {
                val hasPhonePermission = PermissionManager.isPermissionGranted(context, "android.permission.READ_PHONE_STATE")
                if (!hasPhonePermission) {
                    val appIdConfig = AppIdConfig.Builder().setIdentifiers(60).build()
                    VivoSDKTracker.setAppIdConfig(appId, appIdConfig)
                } else {
                    val appIdConfig = AppIdConfig.Builder().setIdentifiers(63).build()
                    VivoSDKTracker.setAppIdConfig(appId, appIdConfig)
                }
            } else {
                val appIdConfig = AppIdConfig.Builder().setIdentifiers(60).build()
                VivoSDKTracker.setAppIdConfig(appId, appIdConfig)
            }
        } else {
            val appIdConfig = AppIdConfig.Builder().setIdentifiers(0).build()
            VivoSDKTracker.setAppIdConfig(appId, appIdConfig)
            VivoSDKTracker.init(context, appId, "2.6.6.0")
        }
    }

    fun initUnionSdk(application: Application) {
        // Without a cached agreement, the union SDK is left uninitialized.
        if (!TouristModeManager.isAgreedCached()) {
            return
        }

        val configInfo = VivoConfigInfo()
        configInfo.setShowAssit(false)
        configInfo.setSelfCheck(false)
        configInfo.setAppType(2)
        // Initialized under UNION_APP_ID, with false as the third argument and the config built
        // above.
        VivoUnionSDK.initSdk(application, "UNION_APP_ID", false, configInfo)
    }

    fun initStatistics(application: Application) {
        // Despite its name, this method only sets up the upgrade manager. setImpl must run before
        // getImpl, so initUpgrade is called on the implementation just installed.
        UpgradeManager.setImpl(VivoUpgradeImpl())
        UpgradeManager.getImpl().initUpgrade(application)
    }
}
