/*
 * Maps a class to one registered object in a ConcurrentHashMap; register replaces any earlier
 * entry for that class, and get returns null when none exists.
 */
package app.registry

import java.util.concurrent.ConcurrentHashMap

/**
 * 简单的服务定位器
 */
object ServiceLocator {
    private val implementations = ConcurrentHashMap<Class<*>, Any>()
    
    /**
     * 注册服务实现
     */
    fun register(serviceClass: Class<*>, implementation: Any) {
        implementations[serviceClass] = implementation
    }

    /**
     * 获取服务实现
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(serviceClass: Class<T>): T? = implementations[serviceClass] as? T
}
