package app.rank.board

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GameBean
import model.GameItemModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rank rows below the top three: the shown rank is the row's position + 1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RankingItemHolderTest {
    @Test
    fun rowShowsRankAndGame() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val holder = RankingItemHolder(FrameLayout(activity), R.layout.mini_other_board_item_view)
        holder.bindData(GameItemModel(GameBean().apply { gameName = "Tetra" }), 11)
        assertEquals("12", holder.itemView.findViewById<TextView>(R.id.mini_board_item_number).text.toString())
        assertEquals("Tetra", holder.itemView.findViewById<TextView>(R.id.mini_board_item_game_title).text.toString())
    }
}
