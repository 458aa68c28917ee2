/*
 * Holds the temperature text and icon code of one weather reading.
 */
package com.vivo.minigamecenter.appwidget.weather

data class WeatherData(
    val temperature: String?,
    val code: Int?,
)
