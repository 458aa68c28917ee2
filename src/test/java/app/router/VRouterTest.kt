package app.router

import android.app.Activity
import android.app.Application
import android.content.Intent
import app.router.dsl.openPath
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VRouterTest {
    class TargetActivity : Activity()

    @Test
    fun openPathStartsTheActivityThatAnIndexRegisters() {
        val app: Application = RuntimeEnvironment.getApplication()
        TestRoutes.add("/target", TargetActivity::class.java)

        VRouter.openPath(app, "/target") {
            interceptor = { it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        }

        assertEquals(TargetActivity::class.java.name,
            shadowOf(app).nextStartedActivity.component?.className)
    }
}
