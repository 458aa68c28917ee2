/*
 * Holds the process-wide upgrade implementation, creating a logging-only one on first use if none
 * was set.
 */
package upgrade

object UpgradeManager {

    private var impl: UpgradeInterface? = null

    fun getImpl(): UpgradeInterface {
        return impl ?: EmptyUpgradeImpl().also {
            impl = it
        }
    }

    fun setImpl(impl: UpgradeInterface) {
        this.impl = impl
    }
}
