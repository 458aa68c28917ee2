// Stand-in for the system weather service's client (a vendor library that no registry serves).
// There is no weather service on this machine, so every query answers that it has no weather.
package weatherclient

import android.content.Context
import weatherrequest.WeatherRequest

class WeatherClient private constructor() {

    fun queryWeather(request: WeatherRequest): WeatherResult? = null

    class WeatherResult(val code: Int, val weatherInfos: List<WeatherInfo>?)

    class WeatherInfo(val liveBean: LiveBean?)

    class LiveBean(val temp: String?, val liveNewIcon: Int?)

    companion object {
        @JvmStatic
        fun getInstance(context: Context): WeatherClient = WeatherClient()
    }
}
