/*
 * Robolectric tests for the point mall's flash-sale, billboard and cash-offset rows, and for
 * PointMallViewModel's loading paths, run against ContentServer. WelfarePresenter.getWelfarePage
 * delivers the mall module to the stub Page view. PointMallViewModel.applyModule turns it into
 * paging data, and a PointMallAdapter in a bare FragmentActivity lays that data out at fixed sizes
 * so rows can be found and clicked. One test points the ContentServer setting at an address of its
 * own, and restoreServer restores the property captured at construction after each test.
 */
package com.vivo.minigamecenter.page.welfare.view.point.mall

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.util5.AppPreferences
import app.util5.TouristModeManager
import app.welfare2.PointMallAdapter
import app.welfare2.SKViewData
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.TestGameCenterApplication
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.data.models.welfare.CustomizedOffsetCashVo
import com.vivo.minigamecenter.data.models.welfare.PointMallBillBoard
import com.vivo.minigamecenter.core.calendar.CalendarOperateTest
import com.vivo.minigamecenter.widgets.pager2.Banner
import com.vivo.minigamecenter.data.models.welfare.PointMallModule
import com.vivo.minigamecenter.page.welfare.WelfarePresenter
import com.vivo.minigamecenter.page.welfare.WelfareView
import com.vivo.minigamecenter.page.welfare.bean.AdFreePayInfoBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareBean
import com.vivo.minigamecenter.page.welfare.viewmodel.PointMallViewModel
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.findViews
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PointMallFlashSaleTest {
    /**
     * This is read when the test instance is built, before any test changes the property. JUnit
     * builds one instance per test, so each test restores what was set before it.
     */
    private val previousUrl: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restoreServer() {
        // A null previous value means the property was unset, so it is cleared instead.
        previousUrl?.let { System.setProperty(ContentServer.SETTING, it) } ?: System.clearProperty(ContentServer.SETTING)
    }

    /**
     * A WelfareView that records only the mall module. loaded turns true on showPointMall even
     * when the module is null, and it is the flag the tests poll; the other callbacks do nothing.
     */
    private class Page : WelfareView {
        var mall: PointMallModule? = null
        var loaded = false
        override fun onInit() {}
        override fun isFinishing() = false
        override fun onDetach() {}
        override fun showWelfareData(success: Boolean, hasGiftNew: Boolean, welfareData: WelfareBean?) {}
        override fun showPointMall(module: PointMallModule?) { mall = module; loaded = true }
        override fun showLoadError() {}
        override fun onAccountChecked(loginBean: LoginBean?, checkAdFree: Boolean) {}
        override fun onAdPrivilegeResult(code: Int, message: String?) {}
        override fun startAdFreePay(adFreePayInfo: AdFreePayInfoBean) {}
    }

    /**
     * Collects the text of every TextView with the given id under view, in the order findViews
     * yields them.
     */
    private fun texts(view: View, id: Int): List<String> = findViews(view) { it.id == id && it is TextView }.map { (it as TextView).text.toString() }.toList()

    /**
     * Both specs are EXACTLY, so the view takes exactly width by height, whatever it asks for.
     */
    private fun View.layoutAt(width: Int, height: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, width, height)
    }

    /** The flash sale that comes first on the welfare page's first mall tab, shown in the mall's list. */
    private fun flashSaleShown(): SKView {
        // The server is started and the privacy policy accepted before the page is requested, then
        // the test waits until showPointMall has run.
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        val page = Page()
        WelfarePresenter(ApplicationProvider.getApplicationContext<Context>(), page).getWelfarePage(true, false, false)
        waitFor { page.loaded }

        // Tab 0 takes the module that came with the welfare page; the flash sale comes first.
        val vm = PointMallViewModel()
        vm.applyModule(page.mall, "精选")
        // The first paging item must be the flash sale's SKViewData; the cast of child 0 below
        // relies on this.
        val sale = vm.pagingData.value!!.data.first()
        assertTrue(sale is SKViewData)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = PointMallAdapter()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        adapter.addAll(listOf(sale))
        // Laying out the list creates child 0 for its one item; the SKView is then laid out again
        // at 1000 high so its own children are placed.
        list.layoutAt(1080, 2000)
        val sk = list.getChildAt(0) as SKView
        sk.layoutAt(1080, 1000)
        return sk
    }

    @Test
    fun theWelfarePagesFirstMallTabShowsTheFlashSaleBanner() {
        assertEquals("1积分秒杀3元券", texts(flashSaleShown(), R.id.name).firstOrNull())
    }

    /** A flash sale not started yet: its reminder button puts the sale into the system calendar, and the button shows it set. */
    @Test
    fun anUpcomingFlashSalesReminderGoesIntoTheCalendar() {
        val app = RuntimeEnvironment.getApplication()
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        // Calendar permissions and a provider registered under CalendarContract.AUTHORITY let the
        // reminder write an event that the test reads back from calendar.events.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val calendar = Robolectric.setupContentProvider(CalendarOperateTest.SystemCalendar::class.java, CalendarContract.AUTHORITY)
        val sk = flashSaleShown()
        // Moves the second banner to page 1 without animation, then lays the view out again so
        // that page's items exist.
        sk.findViewById<Banner>(R.id.second_banner).getViewPager2().setCurrentItem(1, false)
        sk.layoutAt(1080, 1000)
        // item looks up, on every call, the SKItemView whose only name text is that string; it
        // gives null while none is shown.
        fun item(): SKItemView? = findViews(sk) { it is SKItemView && texts(it, R.id.name) == listOf("10积分秒杀5元券") }.firstOrNull() as SKItemView?
        fun remind() = item()?.findViewById<TextView>(R.id.remind_text)?.text?.toString()
        // Polls until the item is shown with the unset reminder label.
        waitFor { remind() == app.getString(R.string.mini_welfare_point_mall_sk_remind) }
        assertEquals(app.getString(R.string.mini_welfare_point_mall_sk_remind), remind())
        // the app's double-click guard (500 ms, wall clock) is one timestamp for all guarded clicks
        Thread.sleep(600)
        item()!!.findViewById<View>(R.id.status_btn).performClick()
        waitFor { remind() == app.getString(R.string.mini_welfare_point_mall_sk_remind_set) }
        // Exactly one event is written, and its customAppUri ends in the id parameter 812.
        assertEquals(1, calendar.events.size)
        assertTrue(calendar.events[0].getAsString("customAppUri").endsWith("&id=812"))
        assertEquals(app.getString(R.string.mini_welfare_point_mall_sk_remind_set), remind())
    }

    /** Back on the mall, the rows on screen are asked for again by id: the plain item and the flash sale both come back. */
    @Test
    fun theRowsOnScreenAreRefreshedByTheirIds() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        val vm = PointMallViewModel()
        // Asks again for plain item 801 and flash-sale item 811 on the 精选 tab, with 0L as the
        // second argument.
        vm.refreshVisibleItems("精选", 0L, listOf(801L), listOf(811L))
        waitFor { vm.visibleItems.value != null }
        val rows = vm.visibleItems.value!!
        // The keys come in this order: the flash sale under "sk" first, then each plain item under
        // its id as a string.
        assertEquals(listOf("sk", "801"), rows.keys.toList())
        assertEquals(811L, (rows["sk"] as SKViewData).skItemList.single().itemId)
    }

    /** A first mall page that the server can't give ends the loading state, so the mall can show its empty state. */
    @Test
    fun aFirstPageThatFailsEndsTheLoadingState() {
        // Points the server setting at an address that cannot give the page; restoreServer sets it
        // back afterwards.
        System.setProperty(ContentServer.SETTING, "http://127.0.0.1:9/")
        val vm = PointMallViewModel()
        vm.loadFirstPage(0L, "精选")
        // Any value in refreshing marks the load as finished, and loading must then be false.
        waitFor { vm.refreshing.value != null }
        assertEquals(false, vm.loading.value)
    }

    /** The mall's billboard opens its link in /h5; a cash-offset prize opens in /h5 too, or in the space app once that is installed. */
    @Test
    @Config(application = TestGameCenterApplication::class) // the app's routes
    fun theBillboardOpensInH5AndACashOffsetPrizeInTheSpaceAppWhenInstalled() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        val page = Page()
        WelfarePresenter(ApplicationProvider.getApplicationContext<Context>(), page).getWelfarePage(true, false, false)
        waitFor { page.loaded }
        // The server's first prize as a cash-offset one (play method 4), under a billboard.
        val item = page.mall!!.simpleItemList!!.first()
        val board = "http://127.0.0.1/board"
        val vm = PointMallViewModel()
        // The mall module is copied with no flash-sale items and a billboard made of the first
        // item's image and the board URL. Its only plain item is that first item, changed to play
        // method 4 with cash-offset info.
        vm.applyModule(page.mall!!.copy(secKillItemList = null, pointMallBillBoard = PointMallBillBoard(item.imageUrl, board),
            simpleItemList = listOf(item.copy(playMethod = 4, offsetCashInfo = CustomizedOffsetCashVo("9.9", "20")))), "精选")

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = PointMallAdapter()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // All paging items go in, so the billboard lands at child 0 and the cash-offset prize at
        // child 1, as the casts below expect.
        adapter.addAll(vm.pagingData.value!!.data)
        list.layoutAt(1080, 4000)

        (list.getChildAt(0) as BillBoardView).findViewById<View>(R.id.cover).performClick()
        // nextStartedActivity takes the recorded intent off the queue, so each click is checked
        // against its own intent.
        assertEquals(board, shadowOf(activity).nextStartedActivity.getStringExtra("url"))
        val prize = list.getChildAt(1) as OffsetCashView
        prize.performClick()
        assertEquals(item.linkUrl, shadowOf(activity).nextStartedActivity.getStringExtra("url"))
        // Before the install the prize opens its link URL in /h5. Once this package is registered,
        // the same click starts an intent aimed at it, with the link appended to a fixed prefix.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.vivo.space" })
        prize.performClick()
        val space = shadowOf(activity).nextStartedActivity
        assertEquals("com.vivo.space", space.`package`)
        assertEquals("space://vendor.example/web?uri=" + item.linkUrl, space.dataString)
    }
}
