/*
 * Application entry whose behavior depends on processName, which must be set through
 * setProcessName before attachBaseContext runs; while it is null, no delegate is chosen and no SDK
 * is initialized. For "builtin" and "store" this object acts as its own delegate and initializes
 * SDKs directly. For "common" it picks a delegate Application by process type through reflection,
 * attaches it to a wrapper context, and later forwards onCreate to it. The companion exposes the
 * application context, a process-wide main coroutine scope and one shared Gson.
 */
package com.vivo.minigamecenter.core.base

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import app.util5.ActivityCallbackManager
import app.util5.ActivityStack
import app.util5.AppPreferences
import app.util5.SdkInitializer
import app.util5.TouristModeManager
import com.vivo.hybrid.common.utils.ProcessUtils
import com.vivo.hybrid.game.utils.GameUpslideUtil
import com.vivo.hybrid.main.application.UpslideUtil
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import com.vivo.security.JVQException
import com.vivo.security.c_2
import kotlinx.coroutines.MainScope
import minigame.account.MiniGameAccount

public open class BaseApplication : Application() {

    private var delegate: Application? = null
    private var processType = 0
    private var processName: String? = null

    companion object {
        private const val TAG = "BaseApplication"

        /**
         * Set in attachBaseContext; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: Context

        /**
         * Only the "common" branch sets it, to true for process type 1; onCreate reads it to
         * decide whether to initialize SDKs.
         */
        private var isMainProcess = false

        private val lock = ByteArray(0)
        /**
         * MainScope runs on the main dispatcher with a SupervisorJob, so one failed child does not
         * cancel the others.
         */
        @JvmStatic
        val scope = MainScope()
        @JvmStatic
        val appScope get() = scope
        private val gson = com.google.gson.Gson()

        @Volatile
        var sdkInitialized = false
            private set

        @JvmStatic
        val appContext: Context get() = instance

        @JvmStatic @JvmName("appContextOf")
        fun getAppContext(): Context = instance

        @JvmStatic
        fun getContext(): Context = instance

        @JvmStatic @JvmName("instanceOf")
        fun getInstance(): Context = instance

        /**
         * instance holds this object, so the cast succeeds once attachBaseContext has run.
         */
        @JvmStatic
        fun getApplication(): Application = instance as Application

        @JvmStatic @JvmName("scopeOf")
        fun getScope() = scope

        @JvmStatic @JvmName("appScopeOf")
        fun getAppScope() = scope

        @JvmStatic
        fun isSdkInitialized() = sdkInitialized

        @JvmStatic
        fun getJsonParser(): com.google.gson.Gson = gson

        @JvmStatic
        fun getGson(): com.google.gson.Gson = gson
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this@BaseApplication
        when (processName) {
            "builtin",
            "store" -> {
                delegate = this
            }

            "common" -> {
                processType = ProcessUtils.getCurrentProcessType(this)
                VLog.i(TAG, "mCurrentProcessType:$processType")
                // process types as returned by ProcessUtils.getCurrentProcessType
                isMainProcess = processType == 1
                // Only types 1 and 3 get a delegate; any other type leaves it null.
                when (processType) {
                    1 -> {
                        delegate = newDelegate("com.vivo.hybrid.main.application.MainApplication")
                    }

                    3 -> {
                        delegate = newDelegate("com.vivo.hybrid.main.application.GameApplication")
                    }
                }
                val wrappedContext: Context =
                    object : ContextWrapper(this@BaseApplication) {
                        // Ignores the requested package and always creates a context for this
                        // application's package.
                        override fun createPackageContext(packageName: String, flags: Int): Context {
                            return super.createPackageContext(this@BaseApplication.packageName, flags)
                        }

                        override fun getPackageName(): String {
                            return this@BaseApplication.packageName
                        }

                        override fun getApplicationContext(): Context {
                            return this@BaseApplication
                        }
                    }
                try {
                    // attachBaseContext is protected on ContextWrapper, so it is reached through
                    // reflection with setAccessible. With a null delegate the invoke throws, and
                    // that failure is logged here like any other.
                    val method = ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", *arrayOf<Class<*>>(Context::class.java))
                    method.setAccessible(true)
                    method.invoke(delegate, *arrayOf(wrappedContext))
                } catch (e: Exception) {
                    VLog.e(TAG, "attachBaseContext error", e)
                }
            }
        }
    }

    // The runtime's application classes are looked up by name; without them the delegate stays null.
    private fun newDelegate(name: String): Application? = try {
        // Needs a public constructor that takes an Application; class lookup or construction
        // failures return null.
        Class.forName(name).getConstructor(Application::class.java).newInstance(this) as Application
    } catch (e: ReflectiveOperationException) {
        VLog.e(TAG, "no delegate $name", e); null
    }

    open fun initBaseLib() {
        BaseLib.init(this@BaseApplication, "MiniGame.")
    }

    fun setProcessName(processName: String?) {
        this.processName = processName
    }

    private fun initSdks() {
        // Registered before, and regardless of, the consent check below.
        ActivityStack.register(this@BaseApplication)

        try {
            sdkInitialized = c_2.a(instance)
        } catch (e: JVQException) {
            VLog.e(TAG, "errorCode =" + e.errorCode)
        }

        // Any one of these four conditions enables the whole SDK chain; otherwise only the two
        // calls above run.
        if (AppPreferences.getAgreePrivatePolicy() ||
            TouristModeManager.isAgreed() ||
            TouristModeManager.isTouristMode() ||
            TouristModeManager.isDeviceSupportedCached()
        ) {
            SdkInitializer.initCrashCollector(this@BaseApplication)
            SdkInitializer.initStatistics(this@BaseApplication)
            SdkInitializer.initVivoTracker(this@BaseApplication)
            SdkInitializer.initSdkTracker(this@BaseApplication, "YOUR_STAT_APP_ID")
            SdkInitializer.initImageSdk()
            SdkInitializer.initImageSdkHelper(this@BaseApplication)

            MiniGameAccount.init(this@BaseApplication)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Loaded first because initSdks reads tourist-mode state.
        TouristModeManager.loadState()

        when (processName) {
            "builtin",
            "store" -> {
                initSdks()
            }

            "common" -> {
                if (isMainProcess) {
                    initSdks()
                }
                UpslideUtil.initUpslideSupport(this@BaseApplication)
                GameUpslideUtil.initUpslideGameSupport(this@BaseApplication)

                initBaseLib()
                // Forwarded only here because in "builtin" and "store" the delegate is this
                // object, so forwarding there would re-enter this method.
                delegate?.onCreate();
            }
        }
        // For "builtin" and "store" this registers callbacks with this application itself; with no
        // delegate nothing is registered.
        delegate?.let {
            ActivityCallbackManager.getInstance()?.registerCallbacks(it)
        }
    }
}
