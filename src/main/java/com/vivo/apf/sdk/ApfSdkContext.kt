/*
 * Holds SDK state that is set once per process by init: the application, the host's config, an app
 * manager, a main-thread Handler, a context holder and a registered package receiver. Other code
 * reads these fields after init. Reading any lateinit field before init throws
 * UninitializedPropertyAccessException, so init must run before any helper in this package is
 * used.
 */
package com.vivo.apf.sdk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.vivo.apf.sdk.receiver.ApfGlobalPkgReceiver
import log.LogHelper
import app.shell.ContextHolder

object ApfSdkContext {

    lateinit var app: Application
        private set
    lateinit var sdkConfig: SdkConfig
        private set
    internal lateinit var appMgr: ApfAppManager
        private set
    lateinit var mainHandler: Handler
        private set

    @SuppressLint("StaticFieldLeak")
    lateinit var appHelper: ContextHolder
        private set
    lateinit var pkgReceiver: ApfGlobalPkgReceiver
        private set

    fun init(app: Application, config: SdkConfig) {
        // A second init call only logs and returns, so the first application and config stay in
        // place.
        if (ApfSdkContext::app.isInitialized) {
            LogHelper.error("ApfPluginSdk", "init error already init")
            return
        }
        ApfSdkContext.app = app
        sdkConfig = config
        appMgr = ApfAppManager()
        // Bound to the main looper; HybridServiceHelper posts its delayed retries through this
        // handler.
        mainHandler = Handler(Looper.getMainLooper())
        appHelper = ContextHolder(app)
        // The receiver is registered against the application as soon as it is created.
        pkgReceiver = ApfGlobalPkgReceiver().also {
            it.register(app)
        }
    }

    /**
     * Host-supplied settings. timeoutMs and intervalMs default to -1, and HybridServiceHelper
     * passes them as request timeouts.
     */
    abstract class SdkConfig(
        val sourcePkg: String,
        val authorityOfFileProvider: String,
        val floatBallType: String,
        val enabled: Boolean = true,
        val timeoutMs: Long = -1,
        val intervalMs: Long = -1,
    ) {
        open fun showFeedbackDialog(
            activity: Activity,
            pkgName: String,
            title: String?,
            message: String?
        ): Boolean {
            // The default only logs and reports false. A subclass has to override this to show a
            // real dialog.
            LogHelper.debug("ApfPluginSdk", "requestShowFeedbackDialog $pkgName $title")
            return false
        }

        open fun isInstallTimeoutEnabled(): Boolean = true
        abstract fun isAvailable(timeMs: Long): Boolean
        abstract fun getTypeface(weight: Int): Typeface?
        abstract fun isFloatBallSupported(): Boolean
        abstract fun loadIcon(iconView: ImageView, url: String?, width: Int, height: Int)
    }
}
