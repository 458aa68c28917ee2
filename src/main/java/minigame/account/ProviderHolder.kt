/*
 * Holds one process-wide OpenIdProvider, null until setProvider runs.
 */
package minigame.account

object ProviderHolder {
    private var provider: OpenIdProvider? = null

    fun getProvider(): OpenIdProvider? = provider

    fun setProvider(provider: OpenIdProvider) {
        this.provider = provider
    }
}
