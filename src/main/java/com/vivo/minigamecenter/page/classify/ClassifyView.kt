package com.vivo.minigamecenter.page.classify

import app.ui.base.PresenterView
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.classify.data.ClassifyBean
import java.util.ArrayList

interface ClassifyView : PresenterView {

    /**
     * tags may be null, but the game list is never null.
     */
    fun showClassifyData(tags: MutableList<ClassifyBean.Tag>?, data: ArrayList<GameBean>, refresh: Boolean, hasMore: Boolean)

    fun showEmpty()

    fun showGame(game: GameBean?)
}
