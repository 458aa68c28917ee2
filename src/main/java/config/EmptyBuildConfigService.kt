/*
 * A fallback BuildConfigService that logs a debug message and always returns "store".
 */
package config

import com.vivo.ic.VLog

class EmptyBuildConfigService : BuildConfigService {

    override fun getBuildConfig2(): String {
        VLog.d("EmptyIBuildConfigServiceImpl", "empty getBuildConfig(), return default")
        return "store"
    }

    companion object
}
