/*
 * Loads the first page of the high-quality feed from a local content server through the presenter.
 * It puts that page into the adapter on a two-column staggered grid laid out at 1080 by 20000
 * pixels, so every card is bound at once. Position 0 should be the big landscape card. The first
 * video item should appear as a video card whose player view is the feed's player and whose URL
 * equals the game's waterfall video URL, or an empty string when that is null.
 */
package app.highquality

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.grid.TypedItem
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.highquality.HighQualityGamesPresenter
import com.vivo.minigamecenter.page.highquality.HighQualityView
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQVideoViewData
import com.vivo.minigamecenter.page.highquality.view.HQBigCardLandView
import com.vivo.minigamecenter.page.highquality.view.HQPlayerView
import com.vivo.minigamecenter.page.highquality.view.HQVideoCardView
import contentserver.ContentServer
import miniplayer.MiniPlayerManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.waitFor

/** The high-quality feed's adapter shows the server's first page: the big card first, then video and image cards. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class HighQualityAdapterTest {
    /**
     * Read when the test instance is created, before the test body runs, so it holds the value
     * from before this test.
     */
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @Test
    fun feedPageIsShownAsBigVideoAndImageCards() {
        ContentServer.start()
        var page: List<TypedItem>? = null
        val feed = object : HighQualityView {
            // Only updateGameList matters here: it keeps the delivered list, and the other view
            // callbacks do nothing.
            override fun updateGameList(data: List<TypedItem>?, hasMore: Boolean, mReplaceData: Boolean, keepScroll: Boolean) { page = data }
            override fun onLoadResult(isFirstPage: Boolean, showNetError: Boolean) {}
            override fun openHighQualityPlugin(pkgName: String?) {}
            override fun onInit() {}
            override fun isFinishing() = false
            override fun onDetach() {}
        }
        HighQualityGamesPresenter(RuntimeEnvironment.getApplication(), feed).refresh()
        // refresh answers asynchronously, so the test waits until updateGameList has delivered a
        // page.
        waitFor { page != null }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        val adapter = HighQualityAdapter(MiniPlayerManager())
        list.adapter = adapter
        activity.setContentView(list)
        adapter.replaceItems(ArrayList(page!!))
        // A very tall exact height makes the grid lay out all items, so
        // findViewHolderForAdapterPosition finds holders far down the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)

        assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView is HQBigCardLandView)
        val video = page!!.indexOfFirst { it is HQVideoViewData }
        val card = list.findViewHolderForAdapterPosition(video)!!.itemView as HQVideoCardView
        assertNotNull(card.playerView as? HQPlayerView)
        assertEquals((page!![video] as HQVideoViewData).game.waterFallVideoUrl ?: "", card.videoUrl)
    }
}
