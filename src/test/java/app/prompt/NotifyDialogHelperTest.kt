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

@RunWith(RobolectricTestRunner::class)
class NotifyDialogHelperTest {

    /** "确认开启" on the prompt runs the caller's callback and, with notifications allowed, says they are on. */
    @Test
    fun confirmingThePromptRunsTheCallbackAndConfirmsNotifications() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var confirmed = false
        NotifyDialogHelper.showDialog(activity, 3, null, "开启通知", "取消", ActionCallback { confirmed = true })
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as d_2).f(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(confirmed)
        assertEquals("已成功开启通知", ShadowToast.getTextOfLatestToast())
    }
}
