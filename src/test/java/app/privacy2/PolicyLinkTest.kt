package app.privacy2

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.vivo.minigamecenter.page.webview.CommonWebViewActivity
import app.util5.AgreementUrls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PolicyLinkTest {
    /** Tapping the policy link of the consent text opens /webview with the policy page URL. */
    @Test
    fun policyLinkOpensWebPageWithPolicyUrl() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The app's double-click guard (500 ms, wall clock) keeps one timestamp for all clicks, also a test's before.
        Thread.sleep(600)
        PrivacyLinkSpan(activity).onClick(TextView(activity))

        val started: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(CommonWebViewActivity::class.java.name, started.component?.className)
        assertEquals(AgreementUrls.getPolicyUrl(), started.getStringExtra("url"))
        assertTrue(started.getBooleanExtra("enableFontMultiple", false))
    }
}
