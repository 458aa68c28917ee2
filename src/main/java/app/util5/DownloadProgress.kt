package app.util5

import com.vivo.minigamecenter.core.bean.GameBean

/** The game last started from this app (kept for the launch-source check) and the device ids that web pages get. */
object DownloadProgress {
    @Volatile
    private var recent = GameBean()

    fun addRecentGame(gameBean: GameBean?) {
        if (gameBean != null) recent = gameBean
    }

    fun current(): GameBean = recent

    fun primaryId(): String? = DeviceUtils.imei

    fun secondaryId(): String? = DeviceUtils.vaid
}
