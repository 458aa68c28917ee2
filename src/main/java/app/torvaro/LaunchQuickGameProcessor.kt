/*
 * Claims launch intents whose data path is /shortcut, /appwidget or /quickgame by returning true.
 * Any other path, or a null intent, returns false. For a claimed intent, the jumpToTarget query
 * parameter is parsed, and only a hap URI starts an activity. That activity is the hybrid
 * dispatcher, and it starts only when that package is installed. Widget launches are also
 * reported, and errors are logged while the intent stays claimed.
 */
package app.torvaro

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util5.AppLaunchHelper
import app.util5.WidgetClickReporter
import com.vivo.ic.VLog

/**
 * Handles quick game / shortcut / widget launches.
 */
object LaunchQuickGameProcessor {

    fun process(context: Context, intent: Intent?): Boolean {
        if (intent == null) return false
        val path = intent.data?.path
        if (path != "/shortcut" && path != "/appwidget" && path != "/quickgame") {
            return false
        }
        try {
            val hybridIntent = getMessageJumpIntent(
                context, intent.data?.getQueryParameter("jumpToTarget")
            )
            if (hybridIntent != null) {
                hybridIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(hybridIntent)
            }
            if (path == "/appwidget") {
                WidgetClickReporter.reportWidgetClick(intent.data)
            }
        } catch (e: Exception) {
            VLog.e("LaunchQuickGameProcessor", "process error", e)
        }
        // Returns true even when nothing was started or an exception was caught, so the caller
        // treats the intent as handled.
        return true
    }

    /**
     * Builds an Intent for deep linking; only the "hap" scheme is handled.
     */
    private fun getMessageJumpIntent(context: Context, jumpToTarget: String?): Intent? {
        // A missing target, an empty target or any scheme other than hap yields null, so process
        // starts nothing.
        if (jumpToTarget.isNullOrEmpty()) return null
        return try {
            VLog.d("LaunchQuickGameProcessor", jumpToTarget)
            val uri = Uri.parse(jumpToTarget)
            when (uri.scheme) {
                "hap" -> buildHybridIntent(context, uri)
                else -> null
            }
        } catch (e: Exception) {
            VLog.e("LaunchQuickGameProcessor", "getMessageJumpIntent error")
            null
        }
    }

    private fun buildHybridIntent(context: Context, uri: Uri): Intent? {
        val intent = if (AppLaunchHelper.isPackageInstalled(
                "com.vivo.hybrid", context.packageManager
            )
        ) {
            Intent(Intent.ACTION_VIEW, uri).apply {
                component = ComponentName(
                    "com.vivo.hybrid",
                    "com.vivo.hybrid.main.DispatcherActivity"
                )
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else {
            null // Hybrid 未安装，静默跳过
        }
        return intent
    }
}
