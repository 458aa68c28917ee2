/*
 * A generic class with no state. Each of the four static companion functions throws
 * NullPointerException on every call and never reads its argument.
 */
package androidx.lifecycle

class b_2<T> {

    companion object {
        @JvmStatic
        fun a(instance: b_2<*>): Function2<*, *, *> = throw NullPointerException()

        @JvmStatic
        fun b(instance: b_2<*>): e_2<*> = throw NullPointerException()

        @JvmStatic
        fun c(instance: b_2<*>): Function0<*> = throw NullPointerException()

        @JvmStatic
        fun d(instance: b_2<*>): Long = throw NullPointerException()
    }
}
