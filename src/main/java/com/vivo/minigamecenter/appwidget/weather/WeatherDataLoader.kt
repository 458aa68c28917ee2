/*
 * Loads current weather through WeatherClient on the IO dispatcher and keeps the last result in
 * memory. getWeatherData reuses that result for up to one minute and reloads it when it is missing
 * or older. A failed or unsuccessful query stores null, so the next call reloads.
 */
package com.vivo.minigamecenter.appwidget.weather

import com.vivo.game.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import weatherclient.WeatherClient
import weatherrequest.WeatherRequest

object WeatherDataLoader {
    @Volatile
    private var cachedWeather: WeatherData? = null
    private var lastLoadTime: Long = 0

    suspend fun getWeatherData(): WeatherData? {
        val now = System.currentTimeMillis()
        val cached = cachedWeather
        // 60_000 ms is one minute; lastLoadTime changes only after a query returns, so an
        // exception keeps the previous time.
        if (cached == null || now - lastLoadTime > 60_000) {
            cachedWeather = reloadWeatherData()
        }
        return cachedWeather
    }

    private suspend fun reloadWeatherData(): WeatherData? = withContext(Dispatchers.IO) {
        try {
            val result = WeatherClient.getInstance(AppUtils.getApp()).queryWeather(WeatherRequest(1))
            lastLoadTime = System.currentTimeMillis()
            if (result == null || result.code != 0) return@withContext null
            val weatherInfo = result.weatherInfos?.get(0)
            val liveBean = weatherInfo?.liveBean
            WeatherData(
                temperature = liveBean?.temp,
                code = liveBean?.let {
                    it.liveNewIcon
                },
            )
        } catch (e: Exception) {
            null
        }
    }
}
