/*
 * Shows a card with a ticket-count subtitle and a badge on the title, and routes taps either to a
 * login sync or to a ticket page. Each constructor calls initView, which inflates the layout and
 * builds the badge once. onAttachedToWindow gets the activity-scoped MainViewModel and collects
 * its secondaryText flow while the lifecycle is started, attaching or hiding the badge. onClick
 * reports the tap, clears secondaryText and sets clicked, so later emissions only hide the badge,
 * and onDetachedFromWindow cancels the collector.
 */
package com.vivo.minigamecenter.page.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import app.badge.util.BadgeUtils
import app.report.DataReportUtils
import app.router.VRouter
import com.vivo.minigamecenter.routerapi.solution.navigation
import app.ui2.DoubleClickChecker
import app.util4.setNightMode
import app.util5.AppLaunchHelper
import app.util5.DisplayHelper
import app.util5.PrivacyProvider
import account2.AccountManager2
import account2.LoginState
import com.torviria.widget.vbadgedrawable.VBadgeDrawable
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.ActivityUtils
import com.vivo.minigamecenter.core.util.setRoundOutline
import com.vivo.minigamecenter.core.util.ViewExposureUtils
import com.vivo.minigamecenter.page.main.MainViewModel

class MineTicketCardView : ConstraintLayout, View.OnClickListener {

    /**
     * Null until initView's findViewById; later methods skip silently if a lookup found nothing.
     */
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null

    private var viewModel: MainViewModel? = null
    private var badgeDrawable: VBadgeDrawable? = null
    private var secondaryTextJob: Job? = null
    /**
     * Set on the first accepted tap by a logged-in user and never reset here, so the badge stays
     * hidden for the rest of this view's life.
     */
    private var clicked = false

    constructor(context: Context): super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // The subtitle starts at a count of 0 until updateSubTitle supplies the logged-in user's
        // number.
        inflate(context, R.layout.mini_mine_ticket_card_view, this)
        setNightMode(0)
        val drawable = BadgeUtils.createBadgeDrawable(context, 10)
        drawable.setBadgeGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        drawable.setOuterAnchor(true)
        // Negative offset pulls the badge 12dp back toward the title, since it is anchored outside
        // the end edge.
        drawable.setHorizontalOffset(-DisplayHelper.dipToPx(12f))
        badgeDrawable = drawable

        titleView = findViewById(R.id.tv_title)
        subTitleView = findViewById(R.id.tv_sub_title)
        subTitleView?.let {
            val format = rootView.context.getString(R.string.mini_mine_ticket_sub_title)
            it.text = String.format(format, 0)
        }

        setBackgroundResource(R.drawable.mini_bg_mine_ticket)
        setRoundOutline(DisplayHelper.dipToPx(12f))
        setOnClickListener(this)
    }

    private fun syncAccount() {
        // Runs only for a tap while logged out; the report marks is_redpoint as "1".
        AccountManager2.getInstance()?.setEnabled(false)?.sync(context, true)
        val params = HashMap<String, String>()
        params["is_redpoint"] = "1"
        DataReportUtils.reportSingleImmediate("00280|113", params)
    }

    // Red point is shown while logged in, not yet clicked and a secondary text is pending
    fun isRedPointVisible(): Boolean {
        return !clicked && LoginState.isLoggedIn() && !viewModel?.secondaryText?.value.isNullOrEmpty()
    }

    fun updateSubTitle() {
        subTitleView?.let {
            val format = rootView.context.getString(R.string.mini_mine_ticket_sub_title)
            // Falls back to 0 tickets when no user info is present.
            it.text = String.format(format, LoginState.getUserInfo()?.ticketNum ?: 0)
        }
    }

    fun setTitleMarginTop(top: Int) {
        titleView?.run {
            ViewExposureUtils.setTopMargin(this, top)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only an activity that is a ViewModelStoreOwner yields a view model; otherwise viewModel
        // stays null and the collector does nothing.
        val owner = ActivityUtils.findActivity(context) as? ViewModelStoreOwner
        owner?.run {
            viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        }

        // Cancelling first keeps a single collector if the view is attached again without a
        // detach.
        secondaryTextJob?.cancel()
        secondaryTextJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenStarted {
            this@MineTicketCardView.viewModel?.secondaryText?.collect {
                val text = titleView ?: return@collect
                if (clicked) {
                    BadgeUtils.hideBadge(badgeDrawable, text)
                    return@collect
                }

                // An empty string, as set by onClick, hides the badge just like being logged out.
                if (!LoginState.isLoggedIn() || it.isNullOrEmpty()) {
                    BadgeUtils.hideBadge(badgeDrawable, text)
                } else if (badgeDrawable != null) {
                    badgeDrawable!!.setNumberText("券到期")
                    BadgeUtils.attachBadge(badgeDrawable!!, text)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        secondaryTextJob?.cancel()
        secondaryTextJob = null
        super.onDetachedFromWindow()
    }

    override fun onClick(v: View?) {
        if (DoubleClickChecker.isDoubleClick()) {
            return
        }

        if (!LoginState.isLoggedIn()) {
            syncAccount()
            Toast.makeText(context, context.getString(R.string.mini_mine_get_ticket_login_tip), Toast.LENGTH_SHORT).show()
            return
        }

        // The first lambda fetches the privacy protocol and opens the game tab when the callback
        // reports true, otherwise the web page; the second lambda opens the web page directly.
        AppLaunchHelper.checkFlagBit0(
            context,
            "com.vivo.game", {
                PrivacyProvider.fetchPrivacyProtocol {
                    if (it) {
                        AppLaunchHelper.openGameTab(context)
                    } else {
                        openTicketWebview()
                    }
                }
            }, {
                openTicketWebview()
            })

        // 点击埋点
        val params = HashMap<String, String>()
        // Read before the text is cleared below, so pending non-empty text reports "0" and empty
        // or missing text reports "1".
        params["is_redpoint"] = if (viewModel?.secondaryText?.value?.isNotEmpty() == true) "0" else "1"
        DataReportUtils.reportSingleImmediate("00280|113", params)

        // Clearing the text makes the collector hide the badge when it receives the empty value.
        viewModel?.setSecondaryText("")
        clicked = true
    }

    fun openTicketWebview() {
        VRouter.navigation(context, "/webview") {
            interceptor = { intent ->
                intent.putExtra("url", "https://joint.example/tickets/index?from=minigame")
            }
        }
    }
}
