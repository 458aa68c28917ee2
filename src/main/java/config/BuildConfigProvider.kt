package config

object BuildConfigProvider {

    var service: BuildConfigService? = null

    /**
     * Installs the fallback on first call only; a service assigned earlier is returned unchanged.
     */
    fun getConfigService(): BuildConfigService {
        if (service == null) {
            // Fallback service used when no real implementation is available.
            service = EmptyBuildConfigService()
        }
        return service!!
    }

}
