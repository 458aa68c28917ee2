/*
 * Shows a header and a variable set of RecommendGameView cards, with a ConstraintLayout Flow
 * helper placing the cards. initView inflates the layout, sets the Flow's horizontal gap from the
 * device type, and makes the subtitle open the game center and report the entry click. updateGames
 * rebuilds the cards from a list. It removes the old cards, creates one view per game with a
 * generated id, and hands those ids to the Flow, which positions only the views it references.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.SymbolDrawUtils
import com.vivo.minigamecenter.core.util.setClickAnim
import app.launch.GameCenterLauncher
import tracking.GameReporter
import app.util5.DeviceUtils
import app.util5.DisplayHelper

class TalneLixRecommendGameList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var subTitle: TextView? = null
    private var flowLayout: Flow? = null
    /**
     * Holds the ids of the cards the Flow currently references; it is emptied and refilled on
     * every updateGames call.
     */
    private val viewIds = mutableListOf<Int>()

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.mini_view_pay_no_worry_recommend_game_list, this)
        flowLayout = findViewById(R.id.flow_layout)
        // The gap is read only once, here; updateGames does not change it.
        flowLayout?.setHorizontalGap(getGap())
        subTitle = findViewById(R.id.sub_title)
        subTitle?.apply {

            setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                SymbolDrawUtils.createSymbolDrawable(
                    this@TalneLixRecommendGameList,
                    SymbolDrawUtils.size16,
                    1062184,
                    R.color.mini_color_pay_no_worry_arrow_right,
                    R.drawable.mini_common_icon_arrow_right,
                    0,
                    6,
                    true
                ),
                null
            )

        }
        subTitle.setClickAnim()
        subTitle?.setOnClickListener {
            GameCenterLauncher.openGameCenter(context)
            GameReporter.reportEntryClick()
        }
    }

    /**
     * Tablets get one of five dimensions chosen by screen style. Fullscreen foldables get
     * mini_size_32, and all other devices get mini_size_7. The tablet check runs first, so it wins
     * over the foldable check.
     */
    private fun getGap(): Int {
        return if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(
                context,
                { DisplayHelper.getPixelSizeById(R.dimen.mini_size_16) },
                { DisplayHelper.getPixelSizeById(R.dimen.mini_size_24) },
                { DisplayHelper.getPixelSizeById(R.dimen.mini_size_24) },
                { DisplayHelper.getPixelSizeById(R.dimen.mini_size_32) },
                { DisplayHelper.getPixelSizeById(R.dimen.mini_size_7) }
            )
        } else if (DeviceUtils.isFoldableFullscreenByContext(context)) {
            DisplayHelper.getPixelSizeById(R.dimen.mini_size_32)
        } else {
            DisplayHelper.getPixelSizeById(R.dimen.mini_size_7)
        }
    }

    fun updateGames(list: List<GameBean>?, source: String?) {
        viewIds.clear()
        // Walks from the last child down so that each removal does not shift the children still to
        // be visited. Only RecommendGameView children are removed, so the Flow and header from the
        // layout stay.
        for (index in childCount - 1 downTo 0) {
            val child = getChildAt(index)
            if (child is RecommendGameView) {
                removeViewAt(index)
            }
        }
        // A null list adds no cards, and the Flow then receives an empty id array. The index
        // passed to each card is its position in this list and ends up in the click report.
        list?.let {
            it.forEachIndexed { index, gameBean ->
                val gameView = RecommendGameView(context)
                gameView.id = generateViewId()
                viewIds.add(gameView.id)
                gameView.bindGame(gameBean, index, source)
                addView(gameView)
            }
        }
        flowLayout?.setReferencedIds(viewIds.toIntArray())
    }
}
