/*
 * Shows a rounded card with a grid of recommended games, a "more" link and a title with a
 * right-side login action. getLimit decides the column count from the device type and screen
 * style. initView uses that count for the grid span and picks a matching spacing decoration. The
 * two show methods trim the game list to one or three rows of that size. Tapping a game launches
 * it and reports the click. The TalneLixViewModel is looked up when the view is attached, and a
 * successful login started from the title asks it to reload.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.SpacingItemDecoration as SpaceItemDecoration
import app.feedback.ui.GridSpacingDecoration
import app.gamestart.GameStartHelper
import app.launch.GameCenterLauncher
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.util.createSymbolDrawable
import com.vivo.minigamecenter.core.util.getSize16
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setRoundOutline
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.UserInfo
import com.vivo.minigamecenter.page.mine.childpage.talnelix.viewmodel.TalneLixViewModel
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import account2.AccountManager2
import account2.LoginState
import evvoto.ui.TalneLixLikeAdapter
import login.LoginCallback
import tracking.GameReporter

class TalneLixLikeList : ConstraintLayout {

    private var titleView: TalneLixTitleView? = null
    private var moreView: TextView? = null
    private var bottomList: RecyclerView? = null
    private var adapter: TalneLixLikeAdapter? = null
    private var viewModel: TalneLixViewModel? = null

    // column count depends on the device type and screen style
    private fun getLimit(): Int {
        // On tablets, the result is whichever of the five lambdas selectByScreenStyle picks: 5, 7,
        // 7, 5 or 4, in that order. On other devices it is 5 on a foldable in fullscreen and 4
        // otherwise.
        return if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(
                context,
                { 5 },
                { 7 },
                { 7 },
                { 5 },
                { 4 })
        } else {
            if (DeviceUtils.isFoldableFullscreenByContext(context)) {
                5
            } else {
                4
            }
        }
    }

    /**
     * With no init block, each constructor has to call initView itself.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.mini_view_pay_no_worry_like_game_list, this)
        val content = findViewById<View>(R.id.view_bg)
        content?.let {
            it.setRoundOutline(
                DisplayHelper.getPixelSizeById(R.dimen.mini_size_18),
                true
            )
        }
        titleView = findViewById(R.id.title)
        // The arrow is set as the relative end drawable, so it appears after the text and moves
        // with the layout direction.
        moreView = findViewById<TextView>(R.id.tv_more)?.apply {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                this.createSymbolDrawable(
                    getSize16(),
                    1062184,
                    R.color.mini_color_pay_no_worry_arrow_right,
                    R.drawable.mini_pay_no_worry_arrow_right,
                    scale = 6,
                    isFilled = true
                ),
                null
            )
            compoundDrawablePadding = DisplayHelper.getPixelSizeById(R.dimen.mini_size_2)
            setClickAnim()
            setOnClickListener {
                onMoreClick()
            }
        }
        bottomList = findViewById(R.id.rv_bottom_list)
        // The limit is computed once here and shared by the grid span and the
        // GridSpacingDecoration, so that spacing matches the column count.
        val limit = getLimit()
        bottomList?.layoutManager = SuperGridLayoutManager(context, limit)
        // The five branches follow the same order as getLimit. The first three use 24dp grid
        // spacing, the fourth uses 34dp, and the fifth uses a plain 7dp SpaceItemDecoration
        // instead of grid spacing.
        if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(
                rootView.context,
                {
                    bottomList?.addItemDecoration(
                        GridSpacingDecoration(
                            limit,
                            DisplayHelper.dipToPxForContext(
                                rootView.context,
                                24f
                            ), 0, false
                        )
                    )
                },
                {
                    bottomList?.addItemDecoration(
                        GridSpacingDecoration(
                            limit,
                            DisplayHelper.dipToPxForContext(
                                rootView.context,
                                24f
                            ), 0, false
                        )
                    )
                },
                {
                    bottomList?.addItemDecoration(
                        GridSpacingDecoration(
                            limit,
                            DisplayHelper.dipToPxForContext(
                                rootView.context,
                                24f
                            ), 0, false
                        )
                    )
                },
                {
                    bottomList?.addItemDecoration(
                        GridSpacingDecoration(
                            limit,
                            DisplayHelper.dipToPxForContext(
                                rootView.context,
                                34f
                            ), 0, false
                        )
                    )
                },
                {
                    bottomList?.addItemDecoration(
                        SpaceItemDecoration(
                            DisplayHelper.dipToPxForContext(
                                rootView.context,
                                7f
                            )
                        )
                    )
                }
            )
        } else {
            // This non-tablet branch checks the activity with isFoldableFullscreen, while getLimit
            // uses isFoldableFullscreenByContext. Foldable fullscreen gets 34dp grid spacing, and
            // everything else gets 7dp spacing.
            val activity = ActivityUtils2.getActivity(rootView.context)
            if (DeviceUtils.isFoldableFullscreen(activity)) {
                bottomList?.addItemDecoration(
                    GridSpacingDecoration(
                        limit,
                        DisplayHelper.dipToPxForContext(
                            rootView.context,
                            34f
                        ), 0, false
                    )
                )
            } else {
                bottomList?.addItemDecoration(
                    SpaceItemDecoration(
                        DisplayHelper.dipToPxForContext(
                            rootView.context,
                            7f
                        )
                    )
                )
            }
        }
        // Item clicks from the adapter are forwarded with the bean and its position.
        adapter = TalneLixLikeAdapter().apply {
            onItemClickListener = { data, position ->
                onGameItemClick(data, position)
            }
        }
        bottomList?.adapter = adapter
    }

    private fun onMoreClick() {
        // Only called from moreView's own click listener, so moreView has already been assigned
        // when this runs.
        GameCenterLauncher.openGameCenter(moreView!!.context)
        GameReporter.reportPanelShown()
    }

    private fun onGameItemClick(data: GameBean?, position: Int?) {
        // A null bean is ignored. Otherwise the bean's package, version, orientation and download
        // fields are passed to startGame along with a fixed start-type tag.
        data?.run {
            GameStartHelper.startGame(
                context,
                pkgName,
                gameVersionCode,
                screenOrient,
                downloadUrl,
                rpkCompressInfo,
                rpkUrlType,
                startType = "chongzhiwuyou_cainixihuan",
                null
            )
            GameReporter.reportGameClick(this, position)
        }
    }

    fun showLoggedInGames(games: List<GameBean>?) {
        titleView?.setTitle(context.getString(R.string.mini_pay_no_worry_login_title))
        titleView?.setSubTitle(context.getString(R.string.mini_pay_no_worry_login_sub_title), true)
        titleView?.setOnRightClick {
            onLoginClick()
        }
        // One row only: with a limit of 4 and 10 games, the first 4 are shown. A null list is
        // submitted as null.
        val list = games?.take(getLimit())
        adapter?.submitList(list)
        GameReporter.reportGameListExposure(list)
        GameReporter.reportSectionClick()
    }

    private fun onLoginClick() {
        // The chain stops at the first null return. Its listener holds this view, so a successful
        // login can reach the view model.
        AccountManager2.getInstance()
            ?.setEnabled(false)
            ?.setListener(LoginResultCallback(this))
            ?.sync(context, true)
        GameReporter.reportSectionShown()
    }

    fun showNoGames(games: List<GameBean>?, userInfo: UserInfo?) {
        titleView?.setTitle(context.getString(R.string.mini_pay_no_worry_no_game_title))
        titleView?.setSubTitle(
            context.getString(
                R.string.mini_pay_no_worry_game_sub_title,
                userInfo?.phoneNum ?: LoginState.getUserInfo()?.nickName
            )
        )
        // Up to three rows: a limit of 4 allows 12 games. The subtitle uses userInfo.phoneNum
        // first and falls back to the logged-in nickname.
        adapter?.submitList(games?.take(getLimit() * 3))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view-tree owner is only reachable once the view is attached. ViewModelProvider
        // returns that owner's shared instance. If no owner is found, viewModel stays null and a
        // login success does nothing.
        findViewTreeViewModelStoreOwner()
            ?.let { ViewModelProvider(it) }
            ?.get(TalneLixViewModel::class.java)
            ?.also {
                viewModel = it
            }
    }

    /**
     * Kept private and nested so it can read the list's private viewModel. A received token is
     * ignored.
     */
    private class LoginResultCallback(private val list: TalneLixLikeList) : LoginCallback {

        override fun onLoginSuccess() {
            list.viewModel?.getTalneLixResult()
        }

        override fun onTokenReceived(accountToken: String?) {

        }

    }

}
