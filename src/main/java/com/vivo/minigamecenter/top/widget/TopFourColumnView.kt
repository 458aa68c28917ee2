/*
 * Lays out up to ten game tiles in a four-column template and wires each visible tile to open and
 * launch its game. initViews collects the tiles from the inflated layout once, in id order, so
 * list position matches data index. bindData hides every tile, then shows and fills one tile per
 * game in order. It attaches a GameClickListener that carries the game, its index and the whole
 * ViewData. On click the listener builds a ClickReport, passes it to GameNavigator, then launches
 * the game.
 */
package com.vivo.minigamecenter.top.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.game.GameDownloadHelper
import com.vivo.minigamecenter.game.report.ClickReport
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.navigation.GameNavigator

/**
 * 横向四列模板
 */
class TopFourColumnView : ConstraintLayout {

    /**
     * Slots are nullable because findViewById returns null when an id is absent from the layout;
     * callers use safe calls throughout.
     */
    private val games: MutableList<TopGameView?> = arrayListOf()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.mini_top_four_column, this)
        // Insertion order defines the slot index, so game1 must come first for index 0 of gameList
        // to land in it.
        games.apply {
            add(findViewById(R.id.game1))
            add(findViewById(R.id.game2))
            add(findViewById(R.id.game3))
            add(findViewById(R.id.game4))
            add(findViewById(R.id.game5))
            add(findViewById(R.id.game6))
            add(findViewById(R.id.game7))
            add(findViewById(R.id.game8))
            add(findViewById(R.id.game9))
            add(findViewById(R.id.game10))
        }
    }

    fun bindData(data: ViewData) {
        games.forEach {
            // Hiding all tiles first means a rebind with fewer games leaves no stale tiles from an
            // earlier, longer list.
            it?.visibility = View.GONE
        }
        data.gameList.forEachIndexed { index, game ->
            games.getOrNull(index)?.apply {
                visibility = View.VISIBLE
                bindData(TopGameView.ViewData(game.icon, game.gameName, game.playCountDesc))
                // 是否有推荐语
                val recommendFlag = if (game.recommendSentence == null) "0" else "1"
                // Each bind installs a new listener, replacing any earlier one on this tile; an
                // empty recommendSentence still counts as "1" here, since only null gives "0".
                setOnClickListener(GameClickListener(game, index, recommendFlag, this@TopFourColumnView, data))
            }
        }
    }

    @NotProguard
    data class ViewData(
        val gameList: List<GameBean>,
        val adapterPosition: Int,
        val moduleId: String
    )

    internal class GameClickListener(
        private val bean: GameBean,
        private val index: Int,
        private val recommendFlag: String,
        private val column: TopFourColumnView,
        private val data: ViewData
    ) : OnClickListener {
        override fun onClick(v: View?) {
            val clickReport = ClickReport(bean.pkgName,
                data.moduleId,
                data.adapterPosition,
                index,
                "m_basiclist",
                bean.gameps,
                recommendFlag,
                "0",
                bean.gameVersionCode,
                bean.screenOrient,
                bean.downloadUrl, bean.rpkCompressInfo, bean.rpkUrlType)
            // gameps is set again only when it has non-whitespace text, so a blank value never
            // replaces what the constructor stored.
            if (!bean.gameps.isNullOrBlank()) {
                clickReport.gameps = bean.gameps
            }
            // The navigator receives the root view's context, then the launcher runs, in that
            // order, on every click.
            GameNavigator.jump(column.rootView.context, clickReport)
            GameDownloadHelper.GameLauncher.launch(bean)
        }

    }
}
