/*
 * Reports whether the SDK application has a usable network. Before API 23 it uses the legacy
 * NetworkInfo check; from then on it checks transport capabilities.
 */
package app.util4

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.vivo.apf.sdk.ApfSdk

object NetworkUtils {

    fun isNetworkAvailable(): Boolean {
        val context = ApfSdk.getInstance().application
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val networkInfo = connectivityManager?.activeNetworkInfo
            return networkInfo?.isAvailable == true
        }

        // A missing connectivity service, active network or capability set all yield false.
        val activeNetwork = connectivityManager?.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return when {
            // Only Wi-Fi and cellular count; an active network on another transport, such as
            // Ethernet, returns false.
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            else -> false
        }
    }
}
