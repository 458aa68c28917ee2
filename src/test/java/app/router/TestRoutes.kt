package app.router

import android.app.Activity

/** One index for every test: VRouter takes its indexes once per process. */
object TestRoutes : RouterIndex {
    private val routes = HashMap<String, Class<out Activity>>()

    init {
        VRouter.createBuilder().addIndex(this).build()
    }

    fun add(path: String, clazz: Class<out Activity>) {
        routes[path] = clazz
    }

    override fun findActivityClass(path: String) = routes[path]
}
