/*
 * A lifecycle observer interface that gives all six callbacks empty bodies, so an implementer
 * overrides only the events it needs.
 */
package androidx.lifecycle

public interface h_2 : DefaultLifecycleObserver {
    override fun onPause(owner: LifecycleOwner) {
    }
    override fun onCreate(owner: LifecycleOwner) {
    }
    override fun onStart(owner: LifecycleOwner) {
    }
    override fun onStop(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {
    }
}
