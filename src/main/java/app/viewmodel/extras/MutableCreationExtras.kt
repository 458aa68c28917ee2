/*
 * Copies another CreationExtras's entries into its own map when built. Later sets change only this
 * copy.
 */
package app.viewmodel.extras

class MutableCreationExtras constructor(initialExtras: CreationExtras) : CreationExtras() {

    init {
        values.putAll(initialExtras.values)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: ExtrasKey<T>): T? {
        return values[key] as? T
    }

    /**
     * Associates the given [key] with a [value]
     */
    operator fun <T> set(key: ExtrasKey<T>, value: T) {
        values[key] = value
    }

}
