/*
 * Runs app-widget setup from the Application's onCreate and onConfigurationChanged, choosing the
 * work by the current process name. On Android R and above, when isInDesktopWhitelist returns
 * false, the widgetProvider process refreshes widgets. The main process instead starts or binds
 * AppWidgetUpdateService if it is not already running and Rlp is enabled or an Rlp widget exists.
 * Work runs on an IO scope with a SupervisorJob, so one failed launch does not cancel later ones.
 */
package com.vivo.minigamecenter.appwidget

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.util5.TouristModeManager
import com.vivo.minigamecenter.appwidget.utils.AppWidgetLogger.debug
import com.vivo.minigamecenter.appwidget.utils.AppWidgetLogger.error
import com.vivo.minigamecenter.appwidget.utils.AppWidgetPreferences
import com.vivo.minigamecenter.core.util.BuildVersion
import com.vivo.minigamecenter.core.util.ProcessNameUtils.getProcessName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AppWidgetApplication {
    private val scope=CoroutineScope(Dispatchers.IO+SupervisorJob())
    fun onCreate(application: Application) {
        // The name comes from ProcessNameUtils given the cached tourist-mode agreement, and is
        // compared below with two fixed names.
        val currentProcessName = getProcessName(application, TouristModeManager.isAgreedCached())
        debug(TAG,"currentProcessName=$currentProcessName")
        scope.launch {
            try {
                val atLeastAndroid11 = BuildVersion.isAtLeastR
                debug(TAG,"atLeastAndroid11 = $atLeastAndroid11")
                if (!atLeastAndroid11) {
                    debug(TAG,"onCreate return 1.")
                    return@launch
                }

                if (MiniAppWidgetManager.isInDesktopWhitelist(application)) {
                    debug(TAG,"onCreate return 2.")
                    return@launch
                }
                val widgetProviderName = "com.vivo.minigamecenter:widgetProvider"
                val minigamecenter = "com.vivo.minigamecenter"
                // Any process whose name matches neither of the two does nothing in this block.
                if (widgetProviderName == currentProcessName) {
                    MiniAppWidgetManager.updateAppWidgets(application)
                } else if (minigamecenter == currentProcessName) {
                    val isServiceRunning =
                        checkServiceRunning(application, AppWidgetUpdateService::class.qualifiedName)
                    debug(TAG,"isServiceRunning=$isServiceRunning")
                    // The running-services check keeps a main process that already hosts the
                    // service from starting it again.
                    if (!isServiceRunning) {
                        if (AppWidgetPreferences.isRlpEnabled() || MiniAppWidgetManager.existRlpWidget()) {
                            // This inner catch logs a start failure on its own; the outer catch
                            // covers every other step of the block.
                            try {
                                startAppWidgetUpdateService(application)
                            } catch (e: Throwable) {
                                error(TAG,"startAppWidgetUpdateService error.", e)
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                error(TAG, "application onCreate error.", e)
            }
        }
        }


    /**
     * Decides between the two start paths below: startService when false, bindService when true.
     */
    fun isSupported():Boolean{
        return BuildVersion.isAtLeastO
    }
    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected. While it is non-null,
     * startAppWidgetUpdateService does not bind again.
     */
    private var binder: IBinder? = null
    /**
     * 启动或绑定小组件更新服务
     */
    fun startAppWidgetUpdateService(context: Context) {
        debug(TAG, "startAppWidgetUpdateService start.")
        // Nothing starts below Android R, or when isAgreedCached returns false.
        if (!BuildVersion.isAtLeastR) {
            return
        }
        if (!TouristModeManager.isAgreedCached()) {
            return
        }
        if (!isSupported()) {
            val intent = Intent(context, AppWidgetUpdateService::class.java)
            context.startService(intent)
            return
        }
        // Created on the first call and then reused, because the field lives in the companion
        // object shared by every instance.
        if (serviceConnection == null) {
            serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    debug(TAG,"onServiceConnected")
                    binder = service
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    debug(TAG,"onServiceDisconnected")
                    binder = null
                }
            }
        }
        // BIND_AUTO_CREATE creates the service when needed. Binding is repeated on later calls
        // only while no binder has been received.
        if (binder == null) {
            val intent = Intent(context, AppWidgetUpdateService::class.java)
            context.bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)
        }
    }
    /**
     * 检查服务运行状态
     */
     fun checkServiceRunning(context: Context, serviceClassName: String?): Boolean {
        if (serviceClassName == null) {
            return false
        }
        if (!TouristModeManager.isAgreedCached()) {
            return false
        }
        val manager: ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE requests every entry. getRunningServices is deprecated, and on newer
        // Android it lists only the calling app's own services.
        val services = manager.getRunningServices(Int.MAX_VALUE)
        if (services == null || services.size == 0) {
            return false
        }
        // Only the class name is compared, not the package, so serviceClassName must equal
        // ComponentName.className exactly.
        for (item in services) {
            val serviceComponentName = item.service
            if (serviceComponentName != null && serviceComponentName.className == serviceClassName) {
                return true
            }
        }
        return false
    }

    /**
     * Unlike onCreate, this handles only the widgetProvider process. The whitelist check runs on
     * the calling thread, before the launch onto IO.
     */
    fun onConfigurationChanged(application: Application) {
        if (!BuildVersion.isAtLeastR) {
            return
        }
        val processName = getProcessName(application, TouristModeManager.isAgreedCached())
        debug(TAG, "onConfigurationChanged, $processName")

        if ("com.vivo.minigamecenter:widgetProvider" == processName) {
            if (!MiniAppWidgetManager.isInDesktopWhitelist(application)) {
                scope.launch {
                    try {
                        MiniAppWidgetManager.updateAppWidgets(application)
                    } catch (tr: Throwable) {
                        error(TAG, "onConfigurationChanged", tr)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "AppWidgetApplication"
        /**
         * Not reset by this class, so one connection object serves every bind from any instance.
         */
        var serviceConnection: ServiceConnection? = null
    }

}
