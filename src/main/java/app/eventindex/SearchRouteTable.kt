package app.eventindex

import android.app.Activity
import app.router.RouterIndex
import com.vivo.minigamecenter.search.GameSearchActivity

/**
 * Holds only the "/search" route. Any other key returns null from findActivityClass.
 */
class SearchRouteTable : RouterIndex {
    private val mRoutes: MutableMap<String, Class<out Activity>?> =
        LinkedHashMap()

    init {
        getRoutes()["/search"] = GameSearchActivity::class.java
    }

    override fun findActivityClass(key: String): Class<out Activity>? {
        return getRoutes()[key]
    }

    fun getRoutes(): MutableMap<String, Class<out Activity>?> {
        return mRoutes
    }
}
