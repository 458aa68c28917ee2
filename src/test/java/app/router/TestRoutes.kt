package app.router

import android.app.Activity

/**
 * Test-only paths, looked up after the app's route tables: VRouter takes its indexes once per
 * process, from GameCenterApplication, so this index is appended to that list.
 */
object TestRoutes : RouterIndex {
    private val routes = HashMap<String, Class<out Activity>>()

    init {
        @Suppress("UNCHECKED_CAST")
        val indexes = VRouter::class.java.getDeclaredField("indexes").apply { isAccessible = true }.get(null) as MutableList<RouterIndex>
        indexes.add(this)
    }

    fun add(path: String, clazz: Class<out Activity>) {
        routes[path] = clazz
    }

    override fun findActivityClass(path: String) = routes[path]
}
