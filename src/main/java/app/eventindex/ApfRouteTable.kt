/*
 * Maps the single route key "/apf/apf_loading" to ApfLoadingActivity; findActivityClass returns
 * that class for an exact key match and null for any other key.
 */
package app.eventindex

import android.app.Activity
import app.router.RouterIndex
import com.vivo.minigamecenter.apf.loading.ApfLoadingActivity

class ApfRouteTable : RouterIndex {
    private val mRoutes: MutableMap<String, Class<out Activity>?> =
        LinkedHashMap()

    init {
        getRoutes()["/apf/apf_loading"] = ApfLoadingActivity::class.java
    }

    override fun findActivityClass(key: String): Class<out Activity>? {
        return getRoutes()[key]
    }

    fun getRoutes(): MutableMap<String, Class<out Activity>?> {
        return mRoutes
    }
}
