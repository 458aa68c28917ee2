/*
 * Forwards system package install and uninstall broadcasts to PackageStatusManager and network
 * connectivity changes to GameDownloader. Intents without a context, an action or a package name
 * are ignored. Other actions fall through the when with no effect.
 */
package com.vivo.apf.sdk.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.text.TextUtils
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.game.download.GameDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.vivo.ic.VLog

class GameReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "GameReceiver"
    }

    @Override
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        when (intent.action ?: return) {
            Intent.ACTION_PACKAGE_ADDED -> {
                val packageName = intent.data?.schemeSpecificPart
                if (packageName != null && !TextUtils.isEmpty(packageName)) {
                    VLog.d(TAG, "ACTION_PACKAGE_ADDED packageName $packageName")
                    PackageStatusManager.onPackageInstalled(packageName)
                }

            }

            Intent.ACTION_PACKAGE_REMOVED -> {
                // 是否是替换操作
                val isReplace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                // A removal with EXTRA_REPLACING is part of an app update, so it is skipped and
                // the package is not reported as uninstalled. The ADDED broadcast that follows
                // still reaches onPackageInstalled.
                if (isReplace) return

                val packageName = intent.data?.schemeSpecificPart
                if (packageName != null && !TextUtils.isEmpty(packageName)) {
                    VLog.d(TAG, "ACTION_PACKAGE_REMOVED packageName $packageName")
                    PackageStatusManager.onPackageUninstalled(packageName)
                }
            }

            ConnectivityManager.CONNECTIVITY_ACTION -> {
                // Runs the notification on the IO dispatcher, so onReceive returns without waiting
                // for it.
                GlobalScope.launch(Dispatchers.IO) {
                    GameDownloader.notifyNetworkChanged(context)
                }
            }
        }

    }
}
