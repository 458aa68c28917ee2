/*
 * Marker annotation for fields, functions and classes, kept in class files but not visible at
 * runtime.
 */
package com.vivo.minigamecenter.core.utils

@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class NotProguard
