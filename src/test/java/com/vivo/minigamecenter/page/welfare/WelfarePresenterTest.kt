/*
 * Loads the welfare page, signs in through GameWelfareViewModel, reloads the page to see the
 * sign-in recorded, then signs in again the same day. Before sign-in, the page has a VIP ticket
 * module, three daily point tasks and no sign-in today.
 */
package com.vivo.minigamecenter.page.welfare

import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.welfare.viewmodel.GameWelfareViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.SignedInUser
import testing.loadWelfarePage
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WelfarePresenterTest {

    @get:Rule
    val user = SignedInUser("page")


    @Test
    fun pageShowsItsSectionsAndTodaysSignInAfterSigningIn() {
        val before = loadWelfarePage()
        assertNotNull(before.vipTicketModule)
        assertEquals(3, before.pointTaskModule!!.dailyPointTaskList!!.size)
        assertFalse(before.signModule!!.signedToday)

        val vm = GameWelfareViewModel()
        vm.signIn()
        waitFor { vm.signInState.value != null }

        val after = loadWelfarePage().signModule!!
        assertTrue(after.signedToday)
        assertEquals(1, after.days)
        // The page's total after sign-in matches the total that the sign-in reply reported.
        assertEquals(vm.signInState.value!!.getOrThrow().welfarePointSignInfo!!.totalPoints, after.totalPoints)
        // A second sign-in the same day is refused.
        vm.signIn()
        // signInState still holds the first success, so the wait is for a failure, not just for
        // any value.
        waitFor { vm.signInState.value?.isFailure == true }
        assertTrue(vm.signInState.value!!.isFailure)
    }
}
