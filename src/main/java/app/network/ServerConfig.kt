package app.network

/**
 * Supplies the server base URL from the content.server.url system property, read on every access,
 * with a fixed default.
 */
object ServerConfig {
    val instance: ServerConfig
        get() = this
    val baseUrl: String
        @JvmName("baseUrl") get() = getBaseUrl()

    fun getBaseUrl(): String {
        return System.getProperty("content.server.url", "https://api.example/")
    }
}
