/*
 * Card item for rpk games. A click starts the game through GameStartHelper with the bean's
 * package, version, orientation and download details, then passes the bean to addQuickGame and
 * reports the click.
 */
package com.vivo.minigamecenter.top.card.recentloveplay.item

import android.content.Context
import app.gamestart.GameStartHelper
import top.report.TopStatReporter

class RLPCardRpkView @JvmOverloads constructor(
    context: Context
) : RLPCardItemView(context) {
    override fun onItemClick(data: ViewData) {
        val game = data.gameBean
        // A recommendFlag of 0 picks the first source string; any other value picks the second.
        GameStartHelper.startGame(
            context,
            game.pkgName,
            game.gameVersionCode,
            game.screenOrient,
            game.downloadUrl,
            game.rpkCompressInfo,
            game.rpkUrlType,
            if (game.recommendFlag == 0) "zaiwanduilie" else "tuijianduilie",
            null
        )
        GameStartHelper.addQuickGame(game)
        // Reports with type 1, where the apk item uses 3.
        TopStatReporter.reportRecentLikeExposure(data, 1)
    }
}
