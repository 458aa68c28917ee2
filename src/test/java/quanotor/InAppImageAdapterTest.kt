/*
 * Binds one game to ImageAdapter and checks the bound view. A game with both a gift activity and a
 * charm factor shows the gift tag and hides the tip. A tap on the picture reaches the adapter's
 * item listener with position 0 and the same wrapper.
 */
package quanotor

import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** An in-app image card shows the gift tag over the charm factor, and a tap on its picture reports the item. */
@RunWith(RobolectricTestRunner::class)
class InAppImageAdapterTest {
    @Test
    fun giftTagWinsAndPictureTapReportsTheItem() {
        val game = GameBean().apply {
            gameName = "G"; pkgName = "com.example.g"; hasGiftActivity = true; charmFactor = "hot"
        }
        val item = GameBeanWrapper(game)
        val clicks = ArrayList<Pair<Int, GameBeanWrapper>>()
        val adapter = ImageAdapter()
        adapter.setOnItemClickListener(object : TopModuleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, item: GameBeanWrapper) { clicks.add(position to item) }
        })
        adapter.updateModule(listOf(item), null, null, 160)
        // Lets any work that updateModule posted finish before a holder is created and bound at
        // position 0.
        ShadowLooper.idleMainLooper()
        val holder = adapter.onCreateViewHolder(FrameLayout(ApplicationProvider.getApplicationContext()), 0)
        adapter.onBindViewHolder(holder, 0)
        val view = holder.inAppView
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.gift_tag).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.tip).visibility)
        view.findViewById<View>(R.id.iv_bg).performClick()
        // This expects exactly one recorded click, so a tap reported twice, or at another
        // position, fails the comparison.
        assertEquals(listOf(0 to item), clicks)
    }
}
