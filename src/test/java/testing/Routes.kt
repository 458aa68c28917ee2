package testing

import android.app.Activity
import android.content.Intent
import app.router.VRouter
import app.router.dsl.openPath
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The page that [path] names, opened from another activity as the app's callers open it (VRouter, with the extras that [extras] puts), and resumed. */
fun <T : Activity> openRoute(type: Class<T>, path: String, extras: (Intent) -> Unit = {}): T {
    val from = Robolectric.buildActivity(Activity::class.java).setup().get()
    VRouter.openPath(from, path) { interceptor = { extras(it) } }
    val started = shadowOf(from).nextStartedActivity
    assertEquals(type.name, started.component?.className)
    return Robolectric.buildActivity(type, started).setup().get()
}
