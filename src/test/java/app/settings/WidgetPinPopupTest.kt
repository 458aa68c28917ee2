/*
 * Shows a WidgetPinPopup over an anchor view in an AppCompatActivity and looks up its close
 * button, IdRes.vpoppush_close, in the activity's content frame. Clicking the button must run the
 * callback passed to the popup's constructor and remove the button from the view tree. The main
 * looper is idled after showing and after the click, so posted work finishes before each check.
 */
package app.settings

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.popup2.IdRes
import com.vivo.apf.sdk.ApfSdk
import com.vivo.minigamecenter.core.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** My games' pin bar (built by the pop-push builder) stays until its close button is tapped, which runs the page's close callback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WidgetPinPopupTest {
    @Test
    fun closeButtonDismissesTheBarAndRunsTheCallback() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ApfSdk.getInstance().application = activity.application
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        // The anchor is added to the content frame, the same frame later searched for the close
        // button.
        val anchor = View(activity).also { content.addView(it) }
        var closed = false
        WidgetPinPopup { closed = true }.show(activity, anchor)
        ShadowLooper.idleMainLooper()

        val close = content.findViewById<ImageView>(IdRes.vpoppush_close)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(closed)
        // A null lookup after the click shows the bar was removed from the view tree, not merely
        // hidden.
        assertNull(content.findViewById<ImageView>(IdRes.vpoppush_close))
    }
}
