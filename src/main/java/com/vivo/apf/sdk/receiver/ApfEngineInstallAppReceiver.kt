/*
 * Waits for one package's install-result broadcast and reports it to an InstallCallback, with an
 * optional timeout. create builds the receiver and registers it. register starts the timer when
 * the SDK config enables it, then listens on an action that embeds the package name. Either a
 * broadcast in onReceive or the timeout task ends the wait: both unregister first and then call
 * finish, which cancels any pending timeout and forwards the result.
 */
package com.vivo.apf.sdk.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.vivo.apf.sdk.ApfSdkContext
import com.vivo.apf.sdk.hybrid.LogUtils
import app.util4.ReceiverUtils

/**
 * APF安装时的receiver，每个包名新建一个 ApfEngineInstallAppReceiver
 */
class ApfEngineInstallAppReceiver(
    private val context: Context,
    private val packageName: String?,
    private val callback: InstallCallback
) :
    BroadcastReceiver() {
    companion object {
        @JvmStatic
        fun create(
            context: Context, packageName: String?, callback: InstallCallback
        ): ApfEngineInstallAppReceiver {
            val receiver = ApfEngineInstallAppReceiver(context, packageName, callback)
            startListening(receiver)
            return receiver
        }

        private fun startListening(receiver: ApfEngineInstallAppReceiver) {
            receiver.register()
        }

        private fun onTimeout(receiver: ApfEngineInstallAppReceiver) {
            receiver.unregister()
            // 如果上面没有被触发则认为失败，此时是超时呼叫
            receiver.finish(false, receiver.packageName, "timeout ApfEngineInstallAppReceiver")
        }
    }


    /**
     * Blocks a second register call and makes unregister a no-op when the receiver is not
     * registered.
     */
    private var started = false

    /**
     * Set in register; finish logs the elapsed milliseconds measured from it.
     */
    private var startTime: Long = 0L

    fun finish(
        success: Boolean,
        pkgName: String?,
        message: String?
    ) {
        LogUtils.i("ApfEngineInstallAppReceiver", "sdk_apfInstallApp_2 $message $pkgName duration=${System.currentTimeMillis() - startTime}")
        ApfSdkContext.mainHandler.removeCallbacks(timeoutTask)
        callback.onResult(success, pkgName, message)
    }


    fun register() {
        if (started) {
            LogUtils.e("ApfEngineInstallAppReceiver", "sdk_openApfFlow_3 start failed already started $packageName")
            return
        }
        startTime = System.currentTimeMillis()


        // 25 * 60 * 1000 = 1,500,000 ms, which is 25 minutes before timeoutTask reports failure.
        val timeout = 25 * 60 * 1000L
        if (ApfSdkContext.sdkConfig.isInstallTimeoutEnabled()) {
            // Removing first keeps at most one pending timeout for this receiver.
            ApfSdkContext.mainHandler.removeCallbacks(timeoutTask)
            ApfSdkContext.mainHandler.postDelayed(timeoutTask, timeout)

            LogUtils.e("ApfEngineInstallAppReceiver", "sdk_openApfFlow_3.1 timer $timeout")
        } else {
            LogUtils.e("ApfEngineInstallAppReceiver", "sdk_openApfFlow_3.2 no timer")
        }

        // For packageName com.example.game, the filter action is
        // com.vivo.apf.com.example.game.action.INSTALL_RESULT.
        ReceiverUtils.registerReceiver(
            context,
            this,
            IntentFilter("com.vivo.apf.${packageName}.action.INSTALL_RESULT"),
            isExported = true
        )
        started = true
    }

    fun unregister() {
        if (started) {
            started = false
            ReceiverUtils.unregisterReceiver(context, this)
        }
    }

    private val timeoutTask = Runnable {
        onTimeout(
            this
        )
    }


    @Override
    override fun onReceive(context: Context?, intent: Intent?) {
        unregister()

        val pkgName = intent?.getStringExtra("param_pkg_name")
        val installAppResult = intent?.getBooleanExtra("param_install_result", false)
        LogUtils.d("ApfEngineInstallAppReceiver", "installAppResult $installAppResult")
        // Success needs the extra package name to equal this receiver's and the result to be true.
        // A missing intent, an absent extra or another package reports failure with the
        // broadcast's error message, which may be null.
        if (pkgName == packageName && installAppResult == true) {
            finish(
                true, pkgName = pkgName, "Success"
            )
        } else {
            finish(
                false,
                pkgName = pkgName,
                intent?.getStringExtra("param_install_failure_error_msg")
            )
        }
    }

    interface InstallCallback {
        fun onResult(success: Boolean, pkgName: String?, message: String?)
    }
}
