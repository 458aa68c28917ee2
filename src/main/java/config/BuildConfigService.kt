package config

/**
 * The provider falls back to EmptyBuildConfigService when nothing is assigned.
 */
interface BuildConfigService {
    /**
     * Return the build configuration identifier.
     */
    fun getBuildConfig2(): String
}
