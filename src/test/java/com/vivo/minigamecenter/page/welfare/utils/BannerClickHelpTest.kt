package com.vivo.minigamecenter.page.welfare.utils

import android.app.Activity
import app.router.TestRoutes
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.webview.CommonWebViewActivity
import com.vivo.minigamecenter.page.webview.H5Activity
import com.vivo.minigamecenter.page.welfare.bean.WelfareBannerBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BannerClickHelpTest {
    @Test
    fun anH5BannerOpensTheH5PageWhenSunkAndTheWebViewOtherwise() {
        TestRoutes.add("/h5", H5Activity::class.java)
        TestRoutes.add("/webview", CommonWebViewActivity::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val sunk = "http://127.0.0.1/banner?sink=1"
        BannerClickHelp.onBannerClick(activity, WelfareBannerBean(id = 1, relateType = WelfareBannerBean.BANNER_TYPE_H5, relateLink = sunk))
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
