package app.viewmodel.extras

/**
 * Extra information that could used to [ViewModelProvider.Factory.create].
 *
 * - [Default][Empty]
 * - [MutableCreationExtras]
 *
 * @see [ViewModelProvider.Factory.create]
 *
 */
abstract class CreationExtras internal constructor() {

    // 非线程安全
    private val map: MutableMap<ExtrasKey<*>, Any?> = mutableMapOf()

    /**
     * This exposes the backing map itself, so internal writes change these extras directly.
     */
    internal val values: MutableMap<ExtrasKey<*>, Any?>
        get() = map

    /**
     * Returns a value associated with the [key] or `null`.
     */
    abstract fun <T> get(key: ExtrasKey<T>): T?

    /**
     * Typed key that allows to access elements in a [CreationExtras]
     */
    interface ExtrasKey<T>

    /**
     * Default implementation of [CreationExtras] that doesn't contain any elements.
     */
    object Empty : CreationExtras() {
        // Always null, whatever key is passed.
        override fun <T> get(key: ExtrasKey<T>): T? = null
    }

}
