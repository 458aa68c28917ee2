/*
 * Defines an unchecked exception that carries only a message string.
 */
package com.vivo.minigamecenter.core.coroutine.autodispose.lifecycle

class LifecycleFinishedException(message: String) : RuntimeException(message)
