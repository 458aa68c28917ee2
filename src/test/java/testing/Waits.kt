package testing

import org.robolectric.shadows.ShadowLooper

/** Waits up to 20 s (a loaded machine) for a background answer, running the main looper between checks; fails if it has not come. */
fun waitFor(done: () -> Boolean) {
    for (i in 0 until 800) {
        if (done()) return
        Thread.sleep(25)
        ShadowLooper.idleMainLooper()
    }
    if (!done()) throw AssertionError("the awaited condition did not hold within 20 s")
}
