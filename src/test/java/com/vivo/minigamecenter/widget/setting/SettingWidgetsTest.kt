/*
 * Builds the settings cut line and card views directly from the application context. It checks the
 * cut line's colour, the card's background resource and the card's outline clipping.
 */
package com.vivo.minigamecenter.widget.setting

import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import com.vivo.minigamecenter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The settings page's card background and divider line style themselves however they are made. */
@RunWith(RobolectricTestRunner::class)
class SettingWidgetsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun cutLineIsDrawnInTheSettingLineColour() {
        val line = SettingCutLine(app, null)
        assertEquals(
            ContextCompat.getColor(app, R.color.mini_game_setting_cut_line_color),
            (line.background as ColorDrawable).color
        )
    }

    @Test
    fun cardTakesTheSettingCardBackgroundAndClipsToARoundOutlineOnceLaidOut() {
        val card = SettingCardView(app)
        assertEquals(R.drawable.mini_bg_setting_card_bg, shadowOf(card.background).createdFromResId)
        // Clipping is off right after construction and is switched on by layout, so the order of
        // these checks matters.
        assertFalse(card.clipToOutline)
        card.layout(0, 0, 300, 100)
        assertTrue(card.clipToOutline)
    }
}
