/*
 * Checks how an H5-type welfare banner is opened. A link carrying the sink=1 query goes to
 * H5Activity, and a link without it goes to CommonWebViewActivity. Both pass the link unchanged as
 * the "url" extra, and each click is read back as the next intent started from the same activity.
 */
package com.vivo.minigamecenter.page.welfare.utils

import android.app.Activity
import com.vivo.minigamecenter.page.webview.CommonWebViewActivity
import com.vivo.minigamecenter.page.webview.H5Activity
import com.vivo.minigamecenter.page.welfare.bean.WelfareBannerBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)

class BannerClickHelpTest {
    @Test
    fun anH5BannerOpensTheH5PageWhenSunkAndTheWebViewOtherwise() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val sunk = "http://127.0.0.1/banner?sink=1"
        BannerClickHelp.onBannerClick(activity, WelfareBannerBean(id = 1, relateType = WelfareBannerBean.BANNER_TYPE_H5, relateLink = sunk))
        // nextStartedActivity takes the intent off the shadow's queue, so the second read returns
        // the second click's intent, not the first.
        val h5 = shadowOf(activity).nextStartedActivity
        assertEquals(H5Activity::class.java.name, h5.component?.className)
        assertEquals(sunk, h5.getStringExtra("url"))

        val plain = "http://127.0.0.1/banner"
        BannerClickHelp.onBannerClick(activity, WelfareBannerBean(id = 2, relateType = WelfareBannerBean.BANNER_TYPE_H5, relateLink = plain))
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(CommonWebViewActivity::class.java.name, web.component?.className)
        assertEquals(plain, web.getStringExtra("url"))
    }
}
