/*
 * Loads categories through CategoryViewModel against the local content server and checks the four
 * top-level tab names. It also checks that the first tab's first second-level entry's first
 * third-level entry shares the tab's id. The server-setting property is saved and restored around
 * each test.
 */
package category

import com.vivo.minigamecenter.core.base.BaseApplication
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The category picker's tree comes from the content server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CategoryViewModelTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @Test
    fun categoriesAreTheServersTags() {
        ContentServer.start()
        val vm = CategoryViewModel()
        vm.loadCategories()
        // Polls up to 200 times at 25 ms each, idling the main looper so the posted value can
        // arrive. On timeout the value stays null and the !! below fails.
        for (i in 0 until 200) {
            if (vm.categoryGroups.value != null) break
            Thread.sleep(25)
            ShadowLooper.idleMainLooper()
        }
        val tabs = vm.categoryGroups.value!!.tabs!!
        assertEquals(listOf("休闲益智", "动作冒险", "棋牌桌游", "经营策略"), tabs.map { it.name })
        assertEquals(tabs[0].id, tabs[0].subCateGoryList!![0].threeLevelCategory!![0].id)
    }
}
