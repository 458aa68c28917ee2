/*
 * A MediatorLiveData subclass whose static r throws NullPointerException on every call.
 */
package androidx.lifecycle

class e_2<T> : MediatorLiveData<T>() {

    companion object {
        @JvmStatic
        fun r(instance: e_2<*>, builder: b_2<*>): Unit = throw NullPointerException()
    }
}
