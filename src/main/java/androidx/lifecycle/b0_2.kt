/*
 * Declares a single suspending emit that accepts values of T.
 */
package androidx.lifecycle

public interface b0_2<in T> {
    public suspend fun emit(value: T)

}
