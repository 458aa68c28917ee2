/*
 * Fills a LinkedHashMap with seventeen route keys, each naming one screen such as main, settings,
 * web views or rules, and serves lookups from it. The constructor runs all puts before any lookup
 * can happen, and findActivityClass is a plain map get, returning null for a key that was never
 * registered.
 */
package app.eventindex

import android.app.Activity
import app.router.RouterIndex
import com.vivo.minigamecenter.page.envelope.EnvelopeActivity
import com.vivo.minigamecenter.page.main.MainActivity
import com.vivo.minigamecenter.page.mine.childpage.about.AboutActivity
import com.vivo.minigamecenter.page.mine.childpage.faq.FAQActivity
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.MyMiniGameActivity
import com.vivo.minigamecenter.page.mine.childpage.talnelix.TalneLixActivity
import com.vivo.minigamecenter.page.mine.childpage.point.PointActivity
import com.vivo.minigamecenter.page.mine.childpage.setting.PushSettingActivity
import com.vivo.minigamecenter.page.mine.childpage.setting.SettingActivity2
import com.vivo.minigamecenter.page.monitor.MonitorActivity
import com.vivo.minigamecenter.page.realname.RealNameActivity
import com.vivo.minigamecenter.page.splash.SplashActivity
import com.vivo.minigamecenter.page.webview.CommonWebViewActivity
import com.vivo.minigamecenter.page.webview.H5Activity
import com.vivo.minigamecenter.page.webview.H5NoNightActivity
import com.vivo.minigamecenter.page.webview.fix.WxH5Activity
import com.vivo.minigamecenter.page.welfare.childpage.rules.WelfareRulesActivity

class MainRouteTable : RouterIndex {
    /**
     * Insertion-ordered, so iterating getRoutes yields keys in the order the constructor adds
     * them.
     */
    private val mRoutes: MutableMap<String, Class<out Activity>?> =
        LinkedHashMap()

    init {
        getRoutes()["/envelope"] = EnvelopeActivity::class.java
        getRoutes()["/main"] = MainActivity::class.java
        getRoutes()["/about"] = AboutActivity::class.java
        getRoutes()["/faq"] = FAQActivity::class.java
        getRoutes()["/favor"] = MyMiniGameActivity::class.java
        getRoutes()["/talnelix"] = TalneLixActivity::class.java
        getRoutes()["/point"] = PointActivity::class.java
        getRoutes()["/pushSetting"] = PushSettingActivity::class.java
        getRoutes()["/setting"] = SettingActivity2::class.java
        getRoutes()["/monitor"] = MonitorActivity::class.java
        getRoutes()["/realnameH5"] = RealNameActivity::class.java

        // Keys are matched exactly, so this entry resolves only for "splash" with no leading
        // slash; "/splash" returns null.
        getRoutes()["splash"] = SplashActivity::class.java
        getRoutes()["/webview"] = CommonWebViewActivity::class.java

        getRoutes()["/h5"] = H5Activity::class.java
        // "/h5/noNight" is a separate key from "/h5"; the map does no prefix matching, so each
        // path must be registered in full.
        getRoutes()["/h5/noNight"] = H5NoNightActivity::class.java
        getRoutes()["/wxH5"] = WxH5Activity::class.java
        getRoutes()["/rules"] = WelfareRulesActivity::class.java
    }

    /**
     * Returns null rather than throwing when the key is absent; the caller decides what to do.
     */
    override fun findActivityClass(key: String): Class<out Activity>? {
        return getRoutes()[key]
    }

    /**
     * Returns the live mutable map, not a copy. Entries added here are visible to
     * findActivityClass.
     */
    fun getRoutes(): MutableMap<String, Class<out Activity>?> {
        return mRoutes
    }
}
