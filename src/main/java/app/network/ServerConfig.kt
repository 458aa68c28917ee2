package app.network

/**
 * Ends with a slash so relative endpoint paths can be appended directly.
 */
object ServerConfig {
    fun getBaseUrl(): String {
        return System.getProperty("content.server.url", "https://api.example/")
    }
}
