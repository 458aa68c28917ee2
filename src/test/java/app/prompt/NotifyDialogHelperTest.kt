/*
 * Exercises the notification prompt of NotifyDialogHelper in two ways. The first goes through the
 * welfare tab, where a sign-in with notifications off must lead to the prompt. The second calls
 * showDialog directly on a bare activity. Both tests find the prompt as the latest d_2 dialog and
 * press its positive button. They idle the main looper before checking the effect, which is the
 * sign-in push switch in one test and the callback plus a toast in the other.
 */
package app.prompt

import android.app.Activity
import android.content.DialogInterface
import callback.ActionCallback
import com.torviria.widget.dialog.d_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import android.app.NotificationManager
import android.view.View
import app.util5.PushSwitchManager
import com.vivo.minigamecenter.R
import org.junit.Rule
import org.junit.rules.RuleChain
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.DeviceDisplay
import testing.SignedInUser
import testing.openWelfareTab
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class NotifyDialogHelperTest {
    /**
     * DeviceDisplay is the outer rule, so it is applied before the signed-in user rule and undone
     * after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(DeviceDisplay()).around(SignedInUser("notify", commonChannel = true))

    /**
     * With the app's notifications off, a sign-in on the welfare tab offers the sign-in reminder once the reward
     * closes; "确认开启" turns the sign-in push switch on.
     */
    @Test
    @Config(instrumentedPackages = ["com.vivo.minigamecenter.page.welfare.view"])
    fun withNotificationsOffASignInOffersTheReminderWhoseConfirmTurnsItOn() {
        val app = RuntimeEnvironment.getApplication()
        // Notifications are turned off on the shadow NotificationManager, the condition under
        // which this test expects the reminder to be offered.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // The sign-in switch starts off, so the last assertion can pass only if the prompt's
        // confirm turned it on.
        PushSwitchManager.updateSwitches(listOf("key_sign"), false)
        val fragment = openWelfareTab()

        fragment.requireView().findViewById<View>(R.id.btn_sign_in).performClick()
        // The prompt does not open on the click itself, so waitFor keeps checking until the latest
        // dialog is a d_2 that is showing.
        waitFor { (ShadowDialog.getLatestDialog() as? d_2)?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog() as d_2
        // The title, read through h(), must be the sign-in reminder text.
        assertEquals("开启签到通知", prompt.h().text.toString())
        prompt.f(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work posted by the button before the switch is read.
        ShadowLooper.idleMainLooper()
        assertTrue(PushSwitchManager.isSignEnabled())
    }


    /** "确认开启" on the prompt runs the caller's callback and, with notifications allowed, says they are on. */
    @Test
    fun confirmingThePromptRunsTheCallbackAndConfirmsNotifications() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var confirmed = false
        // The ActionCallback only records that it ran, so the test can tell the positive button
        // reached it.
        NotifyDialogHelper.showDialog(activity, 3, null, "开启通知", "取消", ActionCallback { confirmed = true })
        // The dialog is fetched only after idling, so anything the helper posted to show it has
        // run.
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as d_2).f(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(confirmed)
        // The shadow NotificationManager is left at its default here, with notifications enabled,
        // which is the case that produces the success toast.
        assertEquals("已成功开启通知", ShadowToast.getTextOfLatestToast())
    }
}
