/*
 * Exercises WelfarePresenter's ad-free privilege exchange against the welfare page data. A stub
 * view records each exchange result, and the page is reloaded before and after to see the
 * privilege change. The order is: claim, wait for the first result, reload, then claim again and
 * wait for a second result.
 */
package com.vivo.minigamecenter.page.welfare

import account2.LoginState
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.data.models.welfare.PointMallModule
import com.vivo.minigamecenter.page.welfare.bean.AdFreePayInfoBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class AdPrivilegeTest {

    @get:Rule
    val user = SignedInUser("adfree")

    /**
     * Each onAdPrivilegeResult call appends its code and message here; the test waits on the
     * list's size.
     */
    private val results = mutableListOf<Pair<Int, String?>>()
    /**
     * Stub view for the presenter: every member but the result callback does nothing, and it
     * reports that it is not finishing.
     */
    private val page = object : WelfareView {
        override fun onInit() {}
        override fun isFinishing() = false
        override fun onDetach() {}
        override fun showWelfareData(success: Boolean, hasGiftNew: Boolean, welfareData: WelfareBean?) {}
        override fun showPointMall(module: PointMallModule?) {}
        override fun showLoadError() {}
        override fun onAccountChecked(loginBean: LoginBean?, checkAdFree: Boolean) {}
        override fun onAdPrivilegeResult(code: Int, message: String?) { results.add(code to message) }
        override fun startAdFreePay(adFreePayInfo: AdFreePayInfoBean) {}
    }

    /** The guide bubble's claim: the free ad-free day is taken once, and the page then shows the time left. */
    @Test
    fun theFreePrivilegeIsClaimedOnceAndGivesAdFreeTime() {
        val before = loadWelfarePage().adFreePrivilegeModule!!
        assertTrue(before.adFreePrivilege!!.freePrivilege!!)
        assertEquals(0, before.adFreePrivilege!!.freeTime)
        // The page offers three privilege configs, whose actual rewards are 0, 100 and 500 in that
        // order.
        assertEquals(listOf(0, 100, 500), before.adFreePrivilegeConfigs!!.map { it.actualReward })

        val presenter = WelfarePresenter(ApplicationProvider.getApplicationContext<Context>(), page)
        presenter.exchangeAdPrivilege(LoginState.getUserInfo(), true)
        waitFor { results.isNotEmpty() }
        // single() also asserts that exactly one result arrived; code 0 goes with the accepted
        // claim.
        assertEquals(0, results.single().first)
        val after = loadWelfarePage().adFreePrivilegeModule!!.adFreePrivilege!!
        assertFalse(after.freePrivilege!!)
        // 23 * 3600 = 82,800 seconds, so the claim must have granted nearly a full day.
        assertTrue(after.freeTime!! > 23 * 3600)

        presenter.exchangeAdPrivilege(LoginState.getUserInfo(), true)
        // The wait is for size 2 rather than non-empty, because the first result is still in the
        // list.
        waitFor { results.size == 2 }
        assertEquals(1, results[1].first)
    }
}
