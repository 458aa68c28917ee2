/*
 * An unchecked exception with no message, cause or data.
 */
package com.vivo.game.download.internal.exceptions

class CanceledException : RuntimeException()
