/*
 * Checks the ad-free card purchase view. After a bean with two products is bound, both pay buttons
 * are visible and the account line reads as not logged in. Clicking the buttons reports each
 * choice through the callback, which collects (data, isSingle) pairs in click order, so the list
 * order matches the clicks.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.app.Activity
import android.view.View
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.welfare.bean.AdFreeCardAdvertisingBean
import com.vivo.minigamecenter.page.welfare.bean.AdFreeProductBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PurchaseAdFreeCardViewTest {
    @Test
    fun choosingAProductTellsTheCardWhichPurchaseWasPicked() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // initViews is called before bindAdvertising; the rest of the test looks up this view's
        // children by id.
        val card = PurchaseAdFreeCardView(activity).apply { initViews() }
        val picks = mutableListOf<Pair<AdFreeCardAdvertisingBean?, Boolean>>()
        card.callback = object : PurchaseAdFreeCardView.Callback {
            override fun onPurchaseSelected(view: PurchaseAdFreeCardView, data: AdFreeCardAdvertisingBean?, isSingle: Boolean) {
                picks.add(data to isSingle)
            }
        }
        // Two products with type 1 and type 2; the test checks only which button reported which
        // flag, not which product each button maps to.
        val bean = AdFreeCardAdvertisingBean(
            motivationVideoNum = 3,
            adFreeCardProducts = listOf(
                AdFreeProductBean(productId = 1, productName = "month", price = 600, type = 1),
                AdFreeProductBean(productId = 2, productName = "monthly", price = 500, type = 2)
            )
        )
        card.bindAdvertising(bean)

        val small = card.findViewById<View>(R.id.small_pay_btn)
        val big = card.findViewById<View>(R.id.big_pay_btn)
        assertEquals(View.VISIBLE, small.visibility)
        assertEquals(View.VISIBLE, big.visibility)
        assertEquals(activity.getString(R.string.mini_purchase_ad_free_card_account_not_login),
            card.findViewById<android.widget.TextView>(R.id.tv_purchase_ad_free_card_account).text.toString())

        small.performClick()
        big.performClick()
        // Clicking small then big yields true then false, so here the small button is the one
        // reported as single.
        assertEquals(listOf(true, false), picks.map { it.second })
        // assertSame: the callback hands back the very bean that was bound, not an equal copy.
        assertSame(bean, picks[0].first)
    }
}
