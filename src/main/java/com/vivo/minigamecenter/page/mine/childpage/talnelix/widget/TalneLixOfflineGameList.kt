/*
 * A list widget that shows games with a title and subtitle, and hides both when there are no
 * games. When a row is tapped, it asks the shared TalneLixViewModel to receive a ticket for that
 * package. The view model is looked up when the view is attached to a window, so taps before that
 * do nothing. Three collectors started on attach react to the view model's flows. A ticket result
 * marks the row received, shows its tips and requests recommendations for the same package, and
 * the recommendation result is then pushed into the adapter's entries for that package. The
 * collectors are cancelled on detach, so each attach starts a fresh set.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.TalneLixReceiveTicketBean
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.PayQuickGameBean
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.RecommendListBean
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.UserInfo
import com.vivo.minigamecenter.page.mine.childpage.talnelix.viewmodel.TalneLixViewModel
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager

import account2.LoginState
import evvoto.ui.PayQuickGameAdapter

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

class TalneLixOfflineGameList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until the view is attached under a ViewModelStoreOwner, and onPackageClick drops
     * clicks while it is null.
     */
    private var viewModel: TalneLixViewModel? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: PayQuickGameAdapter? = null
    private var titleView: TalneLixTitleView? = null
    /**
     * Holds one job per collector launched in onAttachedToWindow. An entry is null when no
     * lifecycle owner was found.
     */
    private val collectJobs = mutableListOf<Job?>()

    init {
        initView()
    }

    private fun initView() {
        // Inflating with this view as the root adds the layout's children here, which the
        // findViewById calls below depend on.
        inflate(context, R.layout.mini_view_pay_no_worry_offline_game_list, this)

        titleView = findViewById(R.id.title)

        recyclerView = findViewById(R.id.rv_list)
        recyclerView?.layoutManager = SuperLinearLayoutManager(context)
        adapter = PayQuickGameAdapter()
        // The adapter passes a package name that may be null, and it is forwarded as-is to
        // receiveTicket.
        adapter?.clickListener = {
            onPackageClick(it)
        }
        recyclerView?.adapter = adapter
    }

    fun bindOfflineGames(list: List<PayQuickGameBean>?, userInfoBean: UserInfo?) {
        // Both the title and the list are hidden, but this container stays visible and the adapter
        // keeps its old items. For example, emptyList() leaves the previous rows in place but
        // hidden.
        if (list.isNullOrEmpty()) {
            recyclerView?.visibility = View.GONE
            titleView?.visibility = View.GONE
            return
        }

        recyclerView?.visibility = View.VISIBLE
        titleView?.visibility = View.VISIBLE
        titleView?.setTitle(context.getString(R.string.mini_pay_no_worry_offline_game_title))
        // Falls back to the logged-in user's nickname when no phone number is known
        titleView?.setSubTitle(
            context.getString(
                R.string.mini_pay_no_worry_game_sub_title,
                if (userInfoBean == null || userInfoBean.phoneNum == null) {
                    LoginState.getUserInfo()?.nickName
                } else {
                    userInfoBean.phoneNum
                }
            )
        )
        // The subtitle is set before the list is submitted, so both reflect the same bind call.
        adapter?.submitList(list)
    }

    private fun onPackageClick(pkg: String?) {
        viewModel?.receiveTicket(pkg)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A provider built on the same owner returns the same instance, so this view shares state
        // with anything else using that owner.
        findViewTreeViewModelStoreOwner()?.let {
            viewModel = ViewModelProvider(it)[TalneLixViewModel::class.java]
        }

        // The coroutine runs only while the owner is at least STARTED. viewModel is read inside
        // the block, so if no store owner was found the block ends without collecting.
        collectJobs += findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenStarted {
            viewModel?.receiveTicketResultFlow?.collect(object : FlowCollector<TalneLixReceiveTicketBean?> {
                override suspend fun emit(receiveTicketBean: TalneLixReceiveTicketBean?) {
                    if (receiveTicketBean == null) {
                        return
                    }

                    adapter?.markTicketReceived(receiveTicketBean.pkgName)
                    Toast.makeText(context, receiveTicketBean.tips, Toast.LENGTH_SHORT).show()
                    // This starts the second step of the flow: recommendations for the same
                    // package arrive through recommendResultFlow below.
                    viewModel?.getRecommendList(receiveTicketBean.pkgName)
                }

            })
        }

        collectJobs += findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenStarted {
            viewModel?.recommendResultFlow?.collect(object : FlowCollector<RecommendListBean?> {
                override suspend fun emit(recommendListBean: RecommendListBean?) {
                    if (recommendListBean == null) {
                        return
                    }

                    // The package name lets the adapter find which entries the recommended games
                    // belong to.
                    adapter?.updateGameBeans(
                        recommendListBean.pkgName,
                        recommendListBean.quickGameList
                    )
                }

            })
        }

        collectJobs += findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenStarted {
            viewModel?.toastMessageFlow?.collect(object : FlowCollector<String?> {
                override suspend fun emit(message: String?) {
                    if (message == null) {
                        return
                    }

                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    override fun onDetachedFromWindow() {
        // Jobs are cancelled and the list is emptied before the view detaches, so a re-attach does
        // not leave old collectors running alongside new ones.
        collectJobs.forEach { it?.cancel() }
        collectJobs.clear()
        super.onDetachedFromWindow()
    }
}
