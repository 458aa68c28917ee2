package app.view.binding

/**
 * Supplies a holder object. The Any bound keeps Holder non-null.
 */
internal interface HolderProvider<Holder : Any> {
    fun getHolder(): Holder
}
