/*
 * Exercises GameWelfareViewModel against the signed-in user's welfare data. VIP tickets can be
 * claimed only once, and a game's welfare lists gift packs for that game alone. Each call is
 * followed by a wait until the matching LiveData holds a value.
 */
package com.vivo.minigamecenter.page.welfare

import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.welfare.viewmodel.GameWelfareViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.SignedInUser
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WelfarePageTest {

    @get:Rule
    val user = SignedInUser("welfare")

    @Test
    fun vipTicketsAreClaimedOnce() {
        val vm = GameWelfareViewModel()
        vm.getVipTicket()
        waitFor { vm.vipTicketData.value != null }
        assertEquals(0, vm.vipTicketData.value!!.code)
        assertTrue(vm.vipTicketData.value!!.tickets!!.isNotEmpty())

        // Cleared first so that the wait below, which is for a non-null value, waits for the
        // second reply instead of passing on the first. The second claim answers code 1.
        vm.clearVipTicket()
        vm.getVipTicket()
        waitFor { vm.vipTicketData.value != null }
        assertEquals(1, vm.vipTicketData.value!!.code)
    }

    @Test
    fun aGamesWelfareListsThatGamesGiftPacksOnly() {
        val vm = GameWelfareViewModel()
        vm.getActivityByPkgName("com.example.game10")
        waitFor { vm.activityData.value != null }
        assertEquals(listOf("勇者冒险见面礼"), vm.activityData.value!!.welfareGameGiftPackActivityList!!.map { it.activityName })
    }
}
