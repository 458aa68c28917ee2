/*
 * Shows a scrolling list of fund detail entries, with a header bound to the list's scrolling, a
 * loading footer, an error view and a one-time empty-state stub. initViews finds the views and
 * must run before initData, which builds the adapter around the existing RecyclerView, starts the
 * first presenter load and reports a page event. The presenter answers through the view callbacks:
 * setLoading toggles the adapter's loading state, onFundsLoaded sets the footer state and then the
 * items, and showEmptyView hides the list and inflates the stub.
 */
package com.vivo.minigamecenter.page.welfare.childpage.funds

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.shared.lib.account.login.LoginManager
import app.shared.lib.common.utils.DeviceUtils
import app.shared.lib.common.utils.report.data.DataReporter
import app.shared.lib.exposure.ImpressionTracker
import app.shared.lib.page.welfare.funds.detail.FundsDetailsPresenter
import app.shared.lib.page.welfare.funds.detail.FundsDetailsView
import app.shared.lib.page.welfare.funds.detail.adapter.FundsDetailsAdapter
import app.shared.lib.widget.list.ListItem
import app.shared.lib.widget.list.listener.OnRetryListener
import app.shared.lib.widget.util.RecyclerViewUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseIntentActivity
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.minigamecenter.widgets.state.ErrorView
import com.vivo.minigamecenter.widgets.state.LoadingView

class FundsDetailsActivity : BaseIntentActivity<FundsDetailsPresenter>(), FundsDetailsView {

    private var headerView: MiniHeaderView2? = null
    private var recyclerView: RecyclerView? = null
    private var emptyStub: ViewStub? = null

    private var adapter: FundsDetailsAdapter? = null
    /**
     * Set only by the stub's inflate listener; it stops showEmptyView from inflating the ViewStub
     * a second time, which a ViewStub does not allow.
     */
    private var emptyInflated = false

    override fun getLayoutId(): Int {
        return R.layout.mini_activity_funds_details
    }

    override fun initData() {
        preInit()
        adapter = FundsDetailsAdapter()
        adapter?.setFooterVisible(true)
        adapter?.setLoadingView(LoadingView.create(this))
        // Tapping the error view resets the loading state before reloading, in the same order as
        // the first load below.
        adapter?.setErrorView(ErrorView.create(this) {
            adapter?.resetLoadingState()
            presenter?.loadData()
        })
        // These non-null assertions throw if initViews has not assigned recyclerView yet.
        adapter?.setImpressionTracker(ImpressionTracker(recyclerView!!))
        adapter?.setRetryListener(recyclerView!!, object : OnRetryListener {
            override fun onRetry() {
                presenter?.loadData()
            }
        })
        adapter?.resetLoadingState()
        recyclerView?.adapter = adapter
        presenter?.loadData()
        // Report event carrying the current user's openid
        val params = HashMap<String, String?>()
        // The openid value is null when LoginManager has no login bean, and the map's value type
        // allows that.
        params["openid"] = LoginManager.getLoginBean()?.openId
        DataReporter.report("028|001|02|113", 1, params, null, true)
    }

    override fun createPresenter(): FundsDetailsPresenter {
        return FundsDetailsPresenter(this, this)
    }

    override fun onFundsLoaded(
        data: ArrayList<ListItem>,
        hasNext: Boolean
    ) {
        // hasNext picks between finishLoadMore and finishLoadMoreWithNoMore before the new items
        // are set.
        if (hasNext) {
            adapter?.finishLoadMore()
        } else {
            adapter?.finishLoadMoreWithNoMore()
        }
        adapter?.setData(data)
    }

    override fun showEmptyView() {
        recyclerView?.visibility = View.GONE
        // After the first inflate the stub's view is already in place, so a later call only hides
        // the list again.
        if (emptyInflated) {
            return
        }
        // On a non-pad device where MiniGameFontUtils reports font level 6, the inflated view's
        // default text is replaced with a big-font tip string; otherwise the layout's own text
        // stays.
        if (!DeviceUtils.isPad(this)
            && MiniGameFontUtils.isLargeFontLevel(this, 6)
        ) {
            val view = emptyStub?.inflate()
            view?.findViewById<TextView>(R.id.tv_mini_game_default)?.text =
                resources.getString(R.string.mini_no_fund_detail_tips_big_font)
        } else {
            emptyStub?.inflate()
        }
    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            adapter?.showLoading()
        } else {
            adapter?.hideLoading()
        }
    }

    override fun initViews() {
        headerView = findViewById(R.id.header_title)
        headerView?.setTitle(R.string.mini_welfare_total_funds_detail_title)
        recyclerView = findViewById(R.id.recycler_view_funds_details)
        recyclerView?.let { headerView?.bindScrollView(it, true) }
        recyclerView?.layoutManager = SuperLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // A null item animator turns off the RecyclerView's item change animations.
        recyclerView?.itemAnimator = null
        emptyStub = findViewById(R.id.stub_funds_detail_default)
        recyclerView?.let { RecyclerViewUtils.initStyle(it) }
        emptyStub?.setOnInflateListener { _, _ ->
            emptyInflated = true
        }
    }
}
