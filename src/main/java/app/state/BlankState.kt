/*
 * Stateless singleton whose getInstance returns the object itself for Java callers.
 */
package app.state

object BlankState { @JvmStatic fun getInstance(): BlankState = this }
