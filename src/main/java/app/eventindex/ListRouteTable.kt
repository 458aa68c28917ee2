/*
 * Registers eight route keys, each mapped to one list or topic Activity, in a LinkedHashMap filled
 * once in the constructor. findActivityClass looks a key up in that same map, so the result is the
 * registered class for an exact, case-sensitive match and null otherwise.
 */
package app.eventindex

import android.app.Activity
import app.router.RouterIndex
import com.vivo.minigamecenter.top.childpage.gamelist.GameListActivity
import com.vivo.minigamecenter.top.childpage.messagebox.MessageBoxActivity
import com.vivo.minigamecenter.top.childpage.recentloveplay.MelviRixPlayActivity
import com.vivo.minigamecenter.top.childpage.netgame.NetGamesActivity
import com.vivo.minigamecenter.top.childpage.cachegame.CacheGameActivity
import com.vivo.minigamecenter.top.childpage.highqualitygames.HighQualityGamesActivity
import com.vivo.minigamecenter.top.childpage.topiclist.TopicListActivity
import com.vivo.minigamecenter.top.childpage.topic.TopicDetailActivity

class ListRouteTable : RouterIndex {
    private val mRoutes: MutableMap<String, Class<out Activity>?> =
        LinkedHashMap()

    init {
        getRoutes()["/gameList"] = GameListActivity::class.java
        getRoutes()["/messagebox"] = MessageBoxActivity::class.java
        getRoutes()["/melvirix"] = MelviRixPlayActivity::class.java
        getRoutes()["/netGame"] = NetGamesActivity::class.java
        getRoutes()["/cacheGame"] = CacheGameActivity::class.java
        getRoutes()["/highQualityGames"] = HighQualityGamesActivity::class.java
        getRoutes()["/topicList"] = TopicListActivity::class.java
        getRoutes()["/topicDetail"] = TopicDetailActivity::class.java
    }

    override fun findActivityClass(key: String): Class<out Activity>? {
        return getRoutes()[key]
    }

    /**
     * Returns the backing map itself, so a put through it changes what findActivityClass resolves;
     * a later put on an existing key replaces the earlier class.
     */
    fun getRoutes(): MutableMap<String, Class<out Activity>?> {
        return mRoutes
    }
}
