/*
 * A list widget that shows games under a fixed title, with a divider drawn between rows. showGames
 * fills the rows and subtitle, or hides the whole view when it gets no games. Tapping a row asks
 * GameStartHelper to start that game with its package and download details, then reports the click
 * with its position.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.widget

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.PayQuickGameBean
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager

import divider.DividerItemDecoration
import app.gamestart.GameStartHelper
import tracking.GameReporter
import evvoto.ui.PayQuickOnlineGameAdapter
import androidx.core.content.ContextCompat as ColorResolver

class TalneLixOnlineGameList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var recyclerView: RecyclerView? = null
    private var adapter: PayQuickOnlineGameAdapter? = null
    private var titleView: TalneLixTitleView? = null

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.mini_view_pay_no_worry_online_game_list, this)

        titleView = findViewById(R.id.title)
        // The title is set once here, and only the subtitle changes later in showGames.
        titleView?.setTitle(context.getString(R.string.mini_pay_no_worry_online_game_title))

        recyclerView = findViewById(R.id.rv_list)
        // outlineSpotShadowColor exists from API 28, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= 28) {
            recyclerView?.outlineSpotShadowColor =
                Color.parseColor("#E6000000")
        }

        recyclerView?.layoutManager = SuperLinearLayoutManager(context)

        val dividerDrawable = ColorResolver.getDrawable(context, R.drawable.mini_bg_pay_no_worry_game_cut_line)
        // getDrawable may return null, and in that case the list gets no divider.
        if (dividerDrawable != null) {
            recyclerView?.addItemDecoration(
                DividerItemDecoration(dividerDrawable)
            )
        }

        adapter = PayQuickOnlineGameAdapter()
        adapter?.setItemClickListener {
                // The adapter hands back the clicked bean and its position, and either may be
                // null.
                bean, position -> onGameItemClick(bean, position)
        }
        recyclerView?.adapter = adapter
    }

    private fun onGameItemClick(bean: GameBean?, position: Int?) {
        // A null bean means no launch and no report.
        if (bean == null) {
            return
        }

        GameStartHelper.startGame(
            context, bean.pkgName,  bean.gameVersionCode,
            bean.screenOrient, bean.downloadUrl, bean.rpkCompressInfo, bean.rpkUrlType,
            "chongzhiwuyou_weixiajia", null
        )
        // The report runs after the start request, with the same position the adapter supplied,
        // which may be null.
        GameReporter.reportGameIconClick(bean, position)
    }

    fun showGames(list: List<PayQuickGameBean>?, title: String?) {
        if (list.isNullOrEmpty()) {
            // The whole view is hidden here, unlike the offline list, and the previous rows and
            // subtitle stay in place while hidden.
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        adapter?.submitList(list)
        // The title argument is shown as the subtitle, under the fixed title set in initView.
        titleView?.setSubTitle(title)
    }
}
