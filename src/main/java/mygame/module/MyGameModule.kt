/*
 * Adapts one MyGameItem to the ListContainer contract used for exposure reporting. It supplies no
 * container view, and its extra info is a FloatingBallModule built from the module id and the
 * item's position. Its single row holds one MyGameExposure, which reads the game bean only when
 * getJson is called, so the JSON reflects the bean at that moment rather than at construction.
 */
package mygame.module

import android.view.ViewGroup
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import module.FloatingBallModule
import org.json.JSONObject

class MyGameModule constructor(
    val moduleId: String,
    val gameItem: MyGameItem
) : ListContainer {

    override fun getContainer(): ViewGroup? = null

    override fun getExtras(): ExtraInfo = FloatingBallModule(moduleId, gameItem.position)

    /**
     * Ignores index and returns the game's package name for every row.
     */
    override fun getTitle(index: Int): String? {
        return gameItem.gameBean.pkgName
    }

    override fun setItems(items: List<JsonSource>) {
        super.setItems(items)
    }

    override fun getRowItems(index: Int): List<JsonSource> {
        // rec_word is "1" whenever the bean has a recommend sentence, even an empty one, and "0"
        // only when it is null.
        val status = if (gameItem.gameBean.recommendSentence == null) "0" else "1"
        return ArrayList<JsonSource>().apply {
            val jsonSource = MyGameExposure(status, gameItem)
            add(jsonSource)
        }
    }

    inner class MyGameExposure(val recWord: String?, val gameItem: MyGameItem) : JsonSource {
        override fun getJson(): JSONObject? {
            return try {
                val json = JSONObject()
                json.put("package", gameItem.gameBean.pkgName)
                json.put("position", gameItem.position)
                json.put("rec_word", recWord)
                // gameps is added only when it is non-blank; a null or whitespace-only value
                // leaves the key out entirely.
                if (!gameItem.gameBean.gameps.isNullOrBlank()) {
                    json.put("gameps", gameItem.gameBean.gameps)
                }

                json.put("game_type", gameItem.gameBean.gameType)
                gameItem.gameBean.testStrategy?.let {
                    json.put("testStrategy", it)
                }
                // For gameType 3, is_update is "1" only when the bean passes both package list
                // checks, otherwise "0".
                if (gameItem.gameBean.gameType == 3) {
                    json.put("load_status", gameItem.gameBean.apkActiveStatus)
                    json.put("is_update", if (PackageStatusManager.isInOtherGameList(gameItem.gameBean) && PackageStatusManager.isInGameList(gameItem.gameBean)) {
                        "1"
                    } else {
                        "0"
                    })
                }
                json
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
