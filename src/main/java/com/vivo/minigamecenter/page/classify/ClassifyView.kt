package com.vivo.minigamecenter.page.classify

import app.ui.base.PresenterView
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.classify.data.ClassifyBean
import java.util.ArrayList

interface ClassifyView : PresenterView {

    /**
     * tags and the game list may be null; the game list may hold null entries.
     */
    fun showClassifyData(tags: List<ClassifyBean.Tag>?, data: ArrayList<GameBean?>?, refresh: Boolean, hasMore: Boolean)

    fun showEmpty()

    fun showGame(game: GameBean?)
}
