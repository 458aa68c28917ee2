/*
 * Checks two rules of NotifyDialogPolicy with fixed inputs: the cool-down check on millisecond
 * timestamps and the show decision for a scene while notifications are allowed.
 */
package app.prompt

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NotifyDialogPolicyTest {
    private val day = 24L * 60 * 60 * 1000

    @Test
    fun thePromptWaitsOutTheConfiguredCoolDownOfWholeDays() {
        // With a last show at 0, one millisecond short of 30 days is still inside the cool-down,
        // and exactly 30 days counts as elapsed, so the boundary is inclusive.
        assertFalse(NotifyDialogPolicy.isCycleElapsed(0, 30 * day - 1))
        assertTrue(NotifyDialogPolicy.isCycleElapsed(0, 30 * day))
    }

    @Test
    fun noPromptWhileNotificationsAreAllowedForAnAlwaysOnScene() {
        assertFalse(NotifyDialogPolicy.shouldShow(RuntimeEnvironment.getApplication(), 2))
    }
}
