/*
 * Starts the feedback dialog the way a game's feedback link does, then builds it from the captured
 * intent and checks its title and plug-in mark. Robolectric records started activities instead of
 * launching them. The test therefore reads the intent from the shadow and builds the dialog
 * activity with it, so its extras reach the dialog. The picture argument is null, so the mark
 * falls back to a resource drawable. The check reads that drawable's resource entry name.
 */
package com.vivo.apf.sdk.feedback

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import app.preferences.ShadowMMKV
import com.vivo.apf.sdk.ApfIdRes
import com.vivo.minigamecenter.core.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The feedback dialog, opened as ApfHandlerActivity opens it for a game's feedback link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class FeedbackDialogActivityTest {
    @Test
    fun startShowsTheDialogTitledWithTheGame() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        FeedbackDialogActivity.start(from, "com.example.game01", "2", null, "Game One")

        val started = shadowOf(from).nextStartedActivity
        assertEquals(FeedbackDialogActivity::class.java.name, started.component!!.className)
        // Building with the captured intent hands the package, version and game name extras to the
        // dialog.
        val dialog = Robolectric.buildActivity(FeedbackDialogActivity::class.java, started).setup().get()
        val title = dialog.findViewById<TextView>(ApfIdRes.tv_title).text.toString()
        assertEquals("在“Game One”里遇到了什么问题？", title)
        // With no picture to load, the plug-in mark shows its own placeholder.
        val mask = dialog.findViewById<ImageView>(ApfIdRes.iv_plugin_mask).drawable
        // The shadow keeps the resource id the drawable was inflated from, so its entry name
        // identifies the placeholder.
        assertEquals("apf_sdk_widgets_plugin_game_mask", dialog.resources.getResourceEntryName(shadowOf(mask).createdFromResId))
    }
}
