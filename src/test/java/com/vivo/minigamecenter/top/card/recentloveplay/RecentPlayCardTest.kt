package com.vivo.minigamecenter.top.card.recentloveplay

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import account2.LoginState
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.top.card.recentloveplay.item.RLPMoreView
import com.vivo.minigamecenter.top.childpage.recentloveplay.MelviRixPlayActivity
import contentserver.ContentServer
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DeviceDisplay
import testing.SignedInUser
import testing.findText
import testing.findViews
import testing.openMainScreen
import testing.texts
import testing.waitFor

/** The Home feed's recently-played card: after a game's runtime starts, the card shows the games the user played with their icons; "more" opens the list page. */
@RunWith(RobolectricTestRunner::class)
class RecentPlayCardTest {
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(DeviceDisplay()).around(SignedInUser("rlp-card"))

    @Test
    fun aStartedGameBringsTheCardWithThePlayedGamesAndMoreOpensTheList() {
        val main = openMainScreen()
        val feed = { main.findViewById<RecyclerView>(R.id.recommend_rv) }
        waitFor { "泡泡龙" in texts(feed()) }
        val card = { findViews(feed()) { it is RLPCardView }.firstOrNull() }
        assertNull(card())

        // The server counts a play when the game reports its task progress; the engine then says the game's runtime started.
        URL(ContentServer.start() + "api/task/status?openId=" + LoginState.getOpenId() + "&pkgName=com.example.game01").readText()
        main.sendBroadcast(Intent("com.vivo.hybrid.action.GAME_RUNTIME_CREATED").setPackage(main.packageName)
            .putExtra("app_packag", "com.example.game01"))
        waitFor { findText(card(), "方块消消乐") != null }
        // Each tile loads its game's icon over the placeholder.
        val icon = { findViews(card()) { it.id == R.id.iv_game_picture }.first().let { (it as ImageView).drawable } }
        waitFor { icon().let { (it as? TransitionDrawable)?.getDrawable(1) ?: it } is BitmapDrawable }

        (findViews(card()) { it is RLPMoreView }.first()).performClick()
        assertEquals(MelviRixPlayActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
