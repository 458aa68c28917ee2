/*
 * Asks the SDK for the app storage size when a fixed package is installed, and adapts the SDK's
 * callback to ResultCallback.
 */
package app.util4

import android.content.Context
import com.vivo.apf.sdk.ApfSdk
import com.vivo.ic.VLog

object MemorySizeUtils {

    fun queryAppSize(context: Context, resultCallback: ResultCallback<Long>) {
        val isApfSdkInstalled = AppUtils.isPackageInstalled("com.vivo.apf", context.packageManager)
        if (!isApfSdkInstalled) {
            // Without that package the caller gets (false, 0) at once and the SDK is never called.
            resultCallback.onResult(false, 0)
            return
        }
        ApfSdk.getInstance().getAppStorageSize(AppSizeCallback(resultCallback))
    }

    private class AppSizeCallback(private val callback: ResultCallback<Long>) : ApfSdk.ResultCallback {
        override fun onFail(data: Any?, code: Int, msg: String?) {
            callback.onResult(false, 0)
            VLog.d("MemorySizeUtils", "getAppSize failure")
        }

        override fun onSuccess(data: Any?) {
            // data is cast to Long; a non-Long value throws here instead of being reported as a
            // failure.
            callback.onResult(true, data as Long)
        }
    }
}
