package androidx.lifecycle

/**
 * Every callback has an empty default, so implementers override only what they need.
 */
public interface h_2 : v_2 {
    public fun c(owner: LifecycleOwner) {
    }
    public fun d(owner: LifecycleOwner) {
    }
    public fun onStart(owner: LifecycleOwner) {
    }
    public fun onStop(owner: LifecycleOwner) {

    }

    public fun h(owner: LifecycleOwner) {

    }

    public fun onDestroy(owner: LifecycleOwner) {
    }
}
