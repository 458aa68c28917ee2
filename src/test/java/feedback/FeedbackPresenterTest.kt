/*
 * Submits feedback with two items through a FeedbackPresenter to the local content server, and
 * checks that the form only reports the done state. The anonymous form turns each presenter
 * callback it receives into a label, in call order. The test then polls, running the main looper
 * between sleeps, until any label appears.
 */
package feedback

import app.feedback.ui.FeedbackView
import com.vivo.minigamecenter.core.base.BaseApplication
import contentserver.ContentServer
import model.FeedbackItem
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A feedback submitted to the content server is accepted, and the form then shows its done state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class FeedbackPresenterTest {
    /**
     * Read when the test instance is created, before ContentServer.start() runs in the test body.
     */
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @Test
    fun submittedFeedbackIsAccepted() {
        ContentServer.start()
        val shown = mutableListOf<String>()
        val form = object : FeedbackView {
            override fun showLoading() { shown += "loading" }
            // hideLoading is recorded as "error", so the assertion fails if the presenter ends
            // with it instead of showEmpty.
            override fun hideLoading() { shown += "error" }
            override fun showEmpty() { shown += "done" }
            override fun onInit() {}
            override fun isFinishing() = false
            override fun onDetach() {}
        }
        FeedbackPresenter(RuntimeEnvironment.getApplication(), form)
            .submitFeedback("slow start", listOf(FeedbackItem(3, "lag"), FeedbackItem(7, "crash")), "Game", "com.game.one")
        // Polls up to 500 rounds of a 10 ms sleep plus main-looper idling, about five seconds, and
        // stops at the first recorded label; idling lets anything posted to the main looper run.
        for (i in 0 until 500) {
            if (shown.isNotEmpty()) break
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        // Exactly one label is expected, so a loading callback before "done" also fails the test.
        assertEquals(listOf("done"), shown)
    }
}
