package app.platform.lib.core.config

import app.network.ServerConfig

/** The welfare task SDK's server, read from the same setting as ApiUrls so runs reach this machine. */
object HostUtils {
    @JvmStatic
    fun getWelfareTaskSdkServerUrl(): String = ServerConfig.getBaseUrl()
}
