/*
 * Holds one process-wide list of route indexes, filled once through RouterBuilder.build.
 * findActivityClass searches the list in insertion order, and the first non-null class wins. Until
 * indexes exist, lookups go to EmptyRouterIndex.
 */
package app.router

import android.annotation.SuppressLint
import android.app.Activity
import com.vivo.ic.VLog

/**
 * @title VRouter路由
 */
@SuppressLint("StaticFieldLeak")
object VRouter {

    private val emptyIndex = EmptyRouterIndex()

    private val indexes: MutableList<RouterIndex> = ArrayList()

    private val routeNavigator = RouteNavigator()

    //避免多次调用造成数据混乱
    private var initialized = false

    fun createBuilder() : RouterBuilder{
        return RouterBuilder()
    }

    fun getRouteNavigator() = routeNavigator

    fun findActivityClass(path:String) : Class<out Activity>? {
        if(indexes.isEmpty()){
            return emptyIndex.findActivityClass(path)
        }
        for (index in indexes) {
            val result = index.findActivityClass(path)
            if (result != null) {
                return result
            }
        }
        VLog.e("VRouter", "target activity with path: $path can not found")
        return null
    }

    private fun initIndexes(list:List<RouterIndex>) {
        // A second build is logged and ignored, so indexes from later builders never take effect.
        if(initialized){
            VLog.e("VRouter","can not init more then once")
            return
        }
        //避免重复初始化
        if(indexes.isNotEmpty()) return
        // Building with an empty builder adds nothing but still marks the router initialized.
        // Later builds are then refused, and lookups keep going to the empty index.
        indexes.addAll(list)
        initialized = true
    }

    class RouterBuilder {
        private val indexList = mutableListOf<RouterIndex>()
        fun addIndex(index : RouterIndex) : RouterBuilder{
            indexList.add(index)
            return this
        }
        fun build() {
            VRouter.initIndexes(indexList)
        }
    }
}
