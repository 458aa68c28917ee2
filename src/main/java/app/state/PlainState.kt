/*
 * Stateless singleton exposing itself to Java callers through getInstance.
 */
package app.state

object PlainState { @JvmStatic fun getInstance(): PlainState = this }
