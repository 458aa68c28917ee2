/*
 * Turns prefixed package-added and package-removed broadcasts into a LiveData stream of package
 * name and action pairs. register installs the filter once per instance. onReceive checks each
 * intent before it posts an ApfPkgStatus to observers of status.
 */
package com.vivo.apf.sdk.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import log.LogHelper
import app.util4.ReceiverUtils

class ApfGlobalPkgReceiver : BroadcastReceiver() {
    private var mStarted = false
    private val mStatus = MutableLiveData<ApfPkgStatus>()
    val status: LiveData<ApfPkgStatus> = mStatus

    companion object

    data class ApfPkgStatus(val pkgName: String, val action: String)

    @Synchronized
    fun register(context: Context) {
        if (mStarted) return
        mStarted = true

        val intentFilter = IntentFilter()
        intentFilter.addAction("com.vivo.apfapf." + Intent.ACTION_PACKAGE_ADDED)
        intentFilter.addAction("com.vivo.apfapf." + Intent.ACTION_PACKAGE_REMOVED)
        /**
         * With a data scheme set, only intents that carry a package: URI match; onReceive reads
         * the package name from that URI.
         */
        intentFilter.addDataScheme("package")
        ReceiverUtils.registerReceiver(context, this, intentFilter, isExported = true)
    }

    @Override
    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action ?: return
        val pkg = intent.data?.schemeSpecificPart
        if (pkg == null || pkg.isBlank()) {
            LogHelper.error("ApfGlobalPkgReceiver", "onReceive error pkg=$pkg")
            return
        }

        if (!action.startsWith("com.vivo.apfapf.")) {
            LogHelper.error("ApfGlobalPkgReceiver", "onReceive error action=$action")
            return
        }

        LogHelper.info("ApfGlobalPkgReceiver", "onReceive $intent")
        // postValue may be called from any thread. Several posts made before the main thread runs
        // deliver only the latest value.
        mStatus.postValue(ApfPkgStatus(pkg, action))
    }
}
