/*
 * Declares the getValue/setValue operator pair that Kotlin's `by` delegation needs for a
 * read-write property; the `in T` lets a delegate typed for Any serve any owner class.
 */
package app.delegates

import kotlin.reflect.KProperty

interface PropertyDelegate<in T : Any, V> {
    operator fun getValue(thisRef: T, property: KProperty<*>): V
    operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
