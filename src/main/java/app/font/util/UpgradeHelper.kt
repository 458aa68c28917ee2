/*
 * Starts upgrade queries through the UpgrageModleHelper singleton and passes each AppUpdateInfo
 * the query returns on to doDownloadProgress. checkUpgradeWithCallback picks the path by
 * configureId: 1 runs queryUpgrade with the caller's callback, while 2 and 0 run queryProgress
 * with the shared exitCallback. setExitCallback should be called first, since queryProgress and
 * checkUpgrade read exitCallback at the moment they run.
 */
package app.font.util

import android.content.Context
import com.vivo.upgradelibrary.UpgradeConfigure
import com.vivo.upgradelibrary.UpgrageModleHelper
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo

object UpgradeHelper {

    /**
     * Null until setExitCallback runs; each query passes whatever value it holds at that moment.
     */
    private var exitCallback: OnExitApplicationCallback? = null
    /**
     * Cleared at the start of each queryUpgrade. While it is true, a query result stops querying
     * instead of starting a download.
     */
    private var isStopped = false

    private fun downloadWithCallback(
        callback: OnExitApplicationCallback?,
        updateInfo: AppUpdateInfo
    ) {
        if (isStopped) {
            UpgrageModleHelper.getInstance().doStopQuery()
        } else {
            UpgrageModleHelper.getInstance().doDownloadProgress(
                updateInfo,
                callback
            )
        }
    }

    private fun downloadProgress(updateInfo: AppUpdateInfo) {
        UpgrageModleHelper.getInstance().doDownloadProgress(
            updateInfo,
            exitCallback
        )
    }

    interface UpgradeListener {
    }

    fun stopQuery() {
        UpgrageModleHelper.getInstance().doStopQuery()
    }

    fun queryProgress(configureId: Int) {
        UpgrageModleHelper.getInstance().doQueryProgress(
            UpgradeConfigure.getConfigure(configureId),
            { updateInfo -> downloadProgress(updateInfo) },
            exitCallback
        )
    }

    fun setExitCallback(callback: OnExitApplicationCallback?, listener: UpgradeListener?) {
        exitCallback = callback
    }

    /**
     * These synchronized functions share the object's monitor. checkUpgrade calls
     * checkUpgradeWithCallback while holding it, which works because the lock is reentrant;
     * queryProgress and stopQuery take no lock.
     */
    @Synchronized
    private fun queryUpgrade(
        context: Context,
        configureId: Int,
        callback: OnExitApplicationCallback?
    ) {
        isStopped = false
        UpgrageModleHelper.getInstance().doQueryProgress(
            UpgradeConfigure.getConfigure(
                configureId
            ),
            { updateInfo ->
                downloadWithCallback(
                    callback,
                    updateInfo
                )
            },
            callback
        )
    }

    @Synchronized
    fun checkUpgrade(context: Context?, configureId: Int) {
        checkUpgradeWithCallback(context, configureId, exitCallback)
    }

    @Synchronized
    fun checkUpgradeWithCallback(
        context: Context?,
        configureId: Int,
        callback: OnExitApplicationCallback?
    ) {
        // A null context returns before any query starts.
        if (context == null) {
            return
        }
        // Configure ids 2 and 1 both use configuration 67108864, and 0 uses configuration 0; any
        // other id does nothing.
        when (configureId) {
            2 -> queryProgress(67108864)
            1 -> queryUpgrade(context, 67108864, callback)
            0 -> queryProgress(0)
        }
    }
}
