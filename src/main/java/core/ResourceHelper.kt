package core

import com.vivo.game.util.AppUtils

/**
 * Reads resources of the app through the application context.
 */
object ResourceHelper {
    fun getString(id: Int): String = AppUtils.getApp().getString(id)
}
