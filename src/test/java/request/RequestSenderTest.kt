package request

import android.app.Activity
import app.router.TestRoutes
import com.vivo.minigamecenter.page.main.MainActivity
import com.vivo.minigamecenter.core.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RequestSenderTest {
    class DetailTarget : Activity()

    /**
     * Each call builds a fresh activity, so nextStartedActivity holds only the intent that this
     * submit started.
     */
    private fun open(url: String) = Robolectric.buildActivity(Activity::class.java).setup().get().let {
        RequestSender.submitByContext(it, url)
        shadowOf(it).nextStartedActivity
    }

    @Test
    fun aKnownPathOpensItsActivityWithTheUriAndOthersFallBackToMain() {
        BaseApplication.instance = RuntimeEnvironment.getApplication()
        TestRoutes.add("/detail", DetailTarget::class.java)

        val detail = open("app://local/detail?id=7")
        assertEquals(DetailTarget::class.java.name, detail.component?.className)
        assertEquals("7", detail.data?.getQueryParameter("id"))
        assertEquals(MainActivity::class.java.name, open("app://local/nowhere").component?.className)
        assertEquals(MainActivity::class.java.name, open("app://local/wxH5?url=").component?.className)
    }
}
