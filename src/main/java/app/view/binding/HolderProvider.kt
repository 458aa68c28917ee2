/*
 * Single-method interface that supplies a holder of type Holder on demand, so it can be written as
 * a lambda.
 */
package app.view.binding

internal fun interface HolderProvider<Holder : Any> {
    fun getHolder(): Holder
}
