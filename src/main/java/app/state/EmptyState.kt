/*
 * Stateless singleton; getInstance hands Java callers the object itself.
 */
package app.state

object EmptyState { @JvmStatic fun getInstance(): EmptyState = this }
