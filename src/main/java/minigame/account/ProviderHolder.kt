package minigame.account

object ProviderHolder {
    /**
     * Null until setProvider is called; each later call replaces the stored provider.
     */
    private var provider: PkgDownloadState? = null

    fun getProvider(): PkgDownloadState? = provider

    fun setProvider(provider: PkgDownloadState) {
        this.provider = provider
    }
}
