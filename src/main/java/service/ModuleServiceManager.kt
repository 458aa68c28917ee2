package service

import java.util.ServiceLoader

/** Finds the implementation a module registers for a service interface; null when none is. */
object ModuleServiceManager {
    fun <T : IModuleService> getService(clazz: Class<T>): T? =
        ServiceLoader.load(clazz, clazz.classLoader).firstOrNull()
}
