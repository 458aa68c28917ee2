/*
 * Reads the device's active network from the system ConnectivityManager to answer availability and
 * Wi-Fi questions. No state is kept, so every check asks the system again, and a missing service
 * ends as null or false rather than an error.
 */
package app.util5

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.core.base.BaseApplication

object NetworkUtil {

    private fun queryNetworkInfo(): NetworkInfo? = try {
        (AppUtils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
    } catch (e: Throwable) {
        null
    }

    /**
     * Each call sees the current network.
     */
    fun getNetworkInfo(): NetworkInfo? = queryNetworkInfo()

    fun isNetworkAvailable(): Boolean = try {
        // A null app context or a service that is not a ConnectivityManager throws here, and the
        // catch below reports it as false.
        val manager = BaseApplication.getAppContext()!!.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.activeNetworkInfo?.isAvailable == true
    } catch (e: Exception) {
        false
    }

    fun isWifiConnected(): Boolean {
        val networkInfo = getNetworkInfo()
        return networkInfo?.let {
            // Connected Wi-Fi only, while isWifi takes any active Wi-Fi network.
            it.state == NetworkInfo.State.CONNECTED && it.type == ConnectivityManager.TYPE_WIFI
        } ?: false
    }

    /**
     * There is no try here: a missing service or no active network makes the left side null, and
     * null compared with TYPE_WIFI is false.
     */
    fun isWifi(): Boolean = (AppUtils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
        ?.activeNetworkInfo
        ?.type == ConnectivityManager.TYPE_WIFI
}
