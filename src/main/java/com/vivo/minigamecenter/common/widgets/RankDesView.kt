/*
 * A description badge that inflates its layout, sets its own background and binds descView, all at
 * construction through the init block. Callers fill in the text by reaching descView directly,
 * since the class has no binding method.
 */
package com.vivo.minigamecenter.common.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.gamestart.DrawableIds
import app.gamestart.PrivoLixIds
import app.gamestart.PrivoLixLayout
import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import ui.ViewUtils

class RankDesView : ConstraintLayout {

    /**
     * Public and nullable: null until initView runs, and still null if the layout has no view with
     * this id.
     */
    var descView: MiniGameTextView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        initView()
    }

    private fun initView() {
        inflate(context, PrivoLixLayout.mini_common_rank_des, this)
        setBackgroundResource(DrawableIds.mini_common_hot_games_sub_recycle_item_desc_bg)
        descView = findViewById(PrivoLixIds.tv_desc)
        ViewUtils.applyDefaultMode(this)
    }

    /**
     * Holds a nullable description string; nothing in this class reads it.
     */
    @NotProguard
    data class ViewData(val des: String?)
}
