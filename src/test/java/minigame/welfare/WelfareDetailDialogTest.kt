/*
 * Shows WelfareDetailDialog with one stage activity built from plain bean constructors and checks
 * what the dialog renders. The activity's title must appear in tv_title, and the tip view must be
 * GONE when no further stage remains.
 */
package minigame.welfare

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.welfare.bean.ActivityDetailBean
import com.vivo.minigamecenter.page.welfare.bean.ActivityTicketBean
import com.vivo.minigamecenter.page.welfare.bean.TicketBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import welfare2.WelfareItem

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WelfareDetailDialogTest {

    /** A stage activity whose one stage is reached (not yet claimed) has no next stage, so no "还差" tip shows. */
    @Test
    fun anActivityWithNoStageLeftShowsNoDistanceTip() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ticket = TicketBean(null, 0, 5, 1, "5元券", 1, null, "com.example.game10", 0)
        val detail = ActivityDetailBean(
            null, null, 7, "累计畅玩", null, 2, 1, 3, null,
            listOf(ActivityTicketBean(3, 0, 1, 0, listOf(ticket))), null, null, null
        )
        // The empty trailing lambda is the dialog's callback; this test does not observe it.
        WelfareDetailDialog(activity, "com.example.game10", "1", "方块消消乐") {}
            .showActivities(arrayListOf(WelfareItem(detail, "方块消消乐")))
        // Runs queued main-looper work so the dialog has bound the activity before its views are
        // read.
        ShadowLooper.idleMainLooper()
        val tip = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_tip)
        assertEquals("累计畅玩", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())
        // The tip is hidden outright (GONE), not just left empty.
        assertEquals(View.GONE, tip.visibility)
    }
}
