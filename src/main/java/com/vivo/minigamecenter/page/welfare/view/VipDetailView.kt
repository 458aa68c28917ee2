/*
 * Shows a VIP welfare card: inflation builds a rounded gradient background, a horizontal ticket
 * list, a link to the VIP page and a claim button, and bindData fills them from a VipTicketBean.
 * While attached to a window, the view finds GameWelfareViewModel through the view tree and
 * observes its claim result and error LiveData. A success code shows a dialog, a verify code runs
 * a PrivoLixController check that repeats the claim with the returned ticket and id, and any other
 * code shows a toast. The ticketsEmpty flag, set by bindData or setGet, drives the layout, the
 * item spacing and the exposure extras. Detaching removes both observers and clears the view
 * model's claim and error state.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.torviria.widget.dialog.e_2
import com.torviria.widget.voperationdialog.VOperationDialog
import com.torviria.widget.voperationdialog.VOperationDialogManager
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.findActivity
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setRoundOutline
import com.vivo.minigamecenter.core.util.setTextSizePx
import com.vivo.minigamecenter.page.welfare.bean.GetVipTicketBean
import com.vivo.minigamecenter.page.welfare.bean.VipTicketBean
import com.vivo.minigamecenter.page.welfare.expose.CheckBottomExposureConstraintLayout
import com.vivo.minigamecenter.page.welfare.viewmodel.GameWelfareViewModel
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import kotlinx.coroutines.launch
import account2.LoginState
import app.welfare2.VipTicketAdapter
import app.welfare2.VipDetailTicketAdapter
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import org.greenrobot.eventbus.EventBus
import expose.VipExposeKey
import app.image.ImageLoader
import app.report.welfare.WelfareReport
import app.privolix.PrivoLixController
import app.privolix.VerifyCallback
import app.router.VRouter
import app.router.dsl.PathRouteBuilder
import com.vivo.minigamecenter.routerapi.solution.navigation
import minigame.welfare.NestedScrollBinder
import app.state.TimestampHolder
import app.ui2.DoubleClickChecker
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import ui.ViewUtils

/**
 * JvmOverloads creates the one-, two- and three-argument constructors that XML inflation and code
 * creation need, with attrs defaulting to null and defStyleAttr to 0.
 */
class VipDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CheckBottomExposureConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until the view is attached under a ViewModelStoreOwner; every use is null-safe,
     * so a claim tapped before that does nothing.
     */
    private var viewModel: GameWelfareViewModel? = null
    /**
     * Both observers are kept in fields so onDetachedFromWindow removes exactly the instances that
     * were registered.
     */
    private var ticketObserver: Observer<GetVipTicketBean?>? = null
    private var ticketErrorObserver: Observer<String?>? = null
    private val connectManager = PrivoLixController()
    /**
     * Holds the last bean passed to bindData; the click handlers, the route interceptor and the
     * exposure extras read it when they run, not when they are set up.
     */
    private var ticketBean: VipTicketBean? = null

    private var bgView: View? = null
    private var headIcon: ImageView? = null
    private var vipBackground: ImageView? = null
    private var titleText: TextView? = null
    private var goVipText: TextView? = null
    private var vipDescView: VipDescView? = null
    private var countText: TextView? = null
    private var getTicketText: TextView? = null
    private var ticketRecycler: RecyclerView? = null
    private var scrollLayout: NestedScrollLayout? = null
    private var adapter: VipDetailTicketAdapter? = null
    /**
     * True when the current period's vipTicketList is null or empty, in which case the card lists
     * the next period's tickets instead.
     */
    private var ticketsEmpty = false
    fun isTicketsEmpty(): Boolean = ticketsEmpty

    init {
        // The layout is inflated with this view as its root, so its children become direct
        // children of this ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.mini_view_vip_detail, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Android calls onFinishInflate only when this view itself is inflated from XML; a view
        // created in code has to call initViews itself, or every child field stays null.
        initViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The activity is handed over again on each attach because onDetachedFromWindow calls
        // connectManager.onDestroy.
        connectManager.setActivity(context?.findActivity())
        // If no owner is found, viewModel keeps its previous value, which is null on the first
        // attach.
        findViewTreeViewModelStoreOwner()?.let {
            viewModel = ViewModelProvider(it).get(GameWelfareViewModel::class.java)
        }
        val lifecycleOwner = findViewTreeLifecycleOwner()
        ticketObserver = Observer { getVipTicketBean ->
            getVipTicketBean ?: return@Observer
            when (getVipTicketBean.code) {
                STATUS_GET_SUCCESS -> {
                    // The value returned by TimestampHolder.setTimestamp() is posted on the
                    // default EventBus before the success dialog is requested.
                    EventBus.getDefault().post(TimestampHolder.setTimestamp())
                    showGetSuccessDialog(getVipTicketBean)
                    // The claim result is cleared only after the success dialog has been
                    // requested.
                    viewModel?.clearVipTicket()
                }

                // The server asks for an extra verification before handing out the ticket
                STATUS_NEED_VERIFY -> {
                    val sdkUrl = getVipTicketBean.sdkUrl
                    val sdkParams = getVipTicketBean.sdkParams
                    // Both the SDK url and the params must be non-empty; if either is missing, the
                    // response is dropped without any message.
                    if (sdkUrl.isNullOrEmpty() || sdkParams.isNullOrEmpty()) {
                        return@Observer
                    }
                    // On success the claim is sent again with the ticket and constId from
                    // verification, and its answer comes back through this same observer.
                    verifyAccount(sdkUrl.toString(), sdkParams.toString()) { ticket, constId ->
                        viewModel?.getVipTicket(ticket, constId)
                    }
                }

                else -> {
                    val toast = getVipTicketBean.toast
                    // A null or blank server toast falls back to the string resource, so a toast
                    // is shown for every code other than the two handled above.
                    val text = if (toast.isNullOrBlank()) {
                        context.getString(R.string.mini_common_task_toast_receive_success_tips_empty)
                    } else {
                        toast
                    }
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Nothing is registered when no lifecycle owner is found; registering with that owner
        // means LiveData delivers values only while the owner is started.
        lifecycleOwner?.lifecycleScope?.launch {
            ticketObserver?.let {
                viewModel?.vipTicketData?.observe(lifecycleOwner, it)
            }
        }
        val errorObserver = Observer<String?> {
            it ?: return@Observer
            // An empty message shows no toast but is still cleared from the view model.
            if (it.isNotEmpty()) {
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            }
            viewModel?.clearTicketError()
        }
        ticketErrorObserver = errorObserver
        // launchWhenStarted postpones registering the error observer until the owner has reached
        // at least STARTED.
        lifecycleOwner?.lifecycleScope?.launchWhenStarted {
            viewModel?.ticketErrorData?.observe(lifecycleOwner, errorObserver)
        }
    }

    /**
     * onVerified runs only on onVerifySuccess; a failed check shows the fixed toast and leaves the
     * dialog open, and a load failure dismisses the dialog without a message.
     */
    private fun verifyAccount(sdkUrl: String, sdkParams: String, onVerified: (String, String) -> Unit) {
        connectManager.showVerifyDialog(sdkUrl, sdkParams, object : VerifyCallback {
            override fun onVerifyFail(err: String) {
                Toast.makeText(
                    context,
                    "当前验证失败，请再次尝试",
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onLoadFail(err: String) {
                connectManager.dismissDialog()
            }

            override fun onVerifySuccess(ticket: String, constId: String) {
                onVerified.invoke(ticket, constId)
            }
        })
    }

    /**
     * Each detach tears down connectManager and the observers; the next attach sets up new ones.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        connectManager.onDestroy()
        ticketObserver?.let {
            viewModel?.vipTicketData?.removeObserver(it)
        }
        ticketErrorObserver?.let {
            viewModel?.ticketErrorData?.removeObserver(it)
        }
        // Both values are cleared on detach, whether or not they were ever delivered.
        viewModel?.clearVipTicket()
        viewModel?.clearTicketError()
    }

    /**
     * Loads both images, sets the title for the device and font level, then picks the ticket list,
     * layout widths, margins and count label from whether the current period has tickets.
     */
    fun bindData(bean: VipTicketBean?) {
        ticketBean = bean
        ImageLoader.loadImageSimple(context, headIcon, bean?.vipHeadPic)
        ImageLoader.loadImageSimple(context, vipBackground, bean?.vipBackGroundPic)
        titleText?.let {
            val content: String
            if (DeviceUtils.isPhone) {
                // Only phones that support font level 5 get the mini_size_10 text size and the
                // big-font title string; every other case uses mini_size_16 and the normal string.
                if (MiniGameFontUtils.isFontLevelSupported(context, 5)) {
                    it.setTextSizePx(DisplayHelper.getPixelSizeById(R.dimen.mini_size_10))
                    content = context.getString(
                        R.string.mini_welfare_vip_title_content_big_font,
                        bean?.vipLevel?.toString()
                    )
                } else {
                    it.setTextSizePx(DisplayHelper.getPixelSizeById(R.dimen.mini_size_16))
                    content = context.getString(
                        R.string.mini_welfare_vip_title_content,
                        bean?.vipLevel?.toString()
                    )
                }
            } else {
                it.setTextSizePx(DisplayHelper.getPixelSizeById(R.dimen.mini_size_16))
                content = context.getString(
                    R.string.mini_welfare_vip_title_content,
                    bean?.vipLevel?.toString()
                )
            }
            it.text = content
        }
        // For example, a bean whose vipTicketList is empty or null sets ticketsEmpty to true, and
        // a null bean does as well.
        ticketsEmpty = bean?.vipTicketList.isNullOrEmpty()
        vipDescView?.updateState(
            ticketsEmpty,
            bean?.nextPeriodTicketAggregation?.countDown ?: 0L,
            bean?.nextPeriodTicketAggregation?.maxAmount.orEmpty()
        )
        // Without tickets for this period, show the ones of the next period
        val tickets = if (ticketsEmpty) {
            bean?.nextPeriodTicketAggregation?.ticketList
        } else {
            bean?.vipTicketList
        }
        val ticketCount = tickets?.size ?: 0
        // For example, with no current tickets and 3 next-period tickets the list is wrap-content
        // with overscroll off; with 5 it uses width 0 (stretched between constraints) with
        // overscroll on.
        if (ticketsEmpty) {
            getTicketText?.visibility = View.GONE
            countText?.visibility = View.GONE
            if (ticketCount < 4) {
                val scrollLayoutLp = (scrollLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    marginStart = DisplayHelper.getPixelSizeById(R.dimen.mini_size_6)
                    marginEnd = DisplayHelper.getPixelSizeById(R.dimen.mini_size_6)
                }
                scrollLayout?.layoutParams = scrollLayoutLp
                scrollLayout?.setLeftOverScrollEnable(false)
                scrollLayout?.setRightOverScrollEnable(false)
            } else {
                val scrollLayoutLp = (scrollLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    width = 0
                    marginStart = DisplayHelper.getPixelSizeById(R.dimen.mini_size_6)
                    marginEnd = DisplayHelper.getPixelSizeById(R.dimen.mini_size_6)
                }
                scrollLayout?.layoutParams = scrollLayoutLp
                scrollLayout?.setLeftOverScrollEnable(true)
                scrollLayout?.setRightOverScrollEnable(true)
            }
        } else {
            val scrollLayoutLp = (scrollLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                width = 0
                marginStart = DisplayHelper.getPixelSizeById(R.dimen.mini_size_6)
                // With current tickets present the end margin is mini_size_13, not mini_size_6,
                // and the claim button is shown.
                marginEnd = DisplayHelper.getPixelSizeById(R.dimen.mini_size_13)
            }
            scrollLayout?.layoutParams = scrollLayoutLp
            getTicketText?.visibility = View.VISIBLE
            // The count label is shown only for more than one ticket: 3 tickets show the count
            // string filled with "3", while a single ticket hides it.
            if (ticketCount > 1) {
                countText?.visibility = View.VISIBLE
                countText?.text =
                    context.getString(R.string.mini_welfare_vip_ticket_count, ticketCount.toString())
            } else {
                countText?.visibility = View.GONE
            }
            scrollLayout?.setLeftOverScrollEnable(true)
            scrollLayout?.setRightOverScrollEnable(true)
        }
        // A null list is passed to the adapter when neither source has tickets.
        adapter?.submitList(tickets)
    }

    fun initViews() {
        // Four color stops run from the top-left to the bottom-right corner of the card
        // background.
        val colors = intArrayOf(
            Color.parseColor("#FBCF6A"),
            Color.parseColor("#FFEEC4"),
            Color.parseColor("#FFE6A6"),
            Color.parseColor("#FAD47D")
        )
        val bg = GradientDrawable().apply {
            setColors(colors)
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.TL_BR
        }
        val radius = DisplayHelper.getPixelSizeById(R.dimen.mini_size_18).toFloat()
        setRoundOutline(radius, true)
        background = bg
        bgView = findViewById(R.id.view_bg)
        bgView?.let {
            ViewUtils.setVisibility(it, View.VISIBLE)
            it.setRoundOutline(DisplayHelper.getPixelSizeById(R.dimen.mini_size_13).toFloat(), true)
        }
        scrollLayout = findViewById(R.id.nsl_container)
        vipDescView = findViewById(R.id.view_vip_desc)
        adapter = VipDetailTicketAdapter()
        ticketRecycler = findViewById<RecyclerView>(R.id.rv_ticket)?.apply {
            layoutManager = SuperLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = this@VipDetailView.adapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // For example, with 3 items, positions 0 and 1 get a right offset and position
                    // 2 gets none, so there is no gap after the last ticket.
                    val itemCount = parent.adapter?.itemCount ?: 0
                    val itemPosition = parent.getChildAdapterPosition(view)
                    // Spacing after every item except the last one
                    if (isTicketsEmpty()) {
                        if (itemPosition < itemCount - 1) {
                            outRect.right = DisplayHelper.getPixelSizeById(R.dimen.mini_size_8)
                        }
                    } else {
                        if (itemPosition < itemCount - 1) {
                            outRect.right = DisplayHelper.getPixelSizeById(R.dimen.mini_size_6)
                        }
                    }
                }
            })
        }
        titleText = findViewById(R.id.tv_title)
        goVipText = findViewById<TextView?>(R.id.tv_go_vip)?.also {
            ViewUtils.setVisibility(it, View.VISIBLE)
            it.setClickAnim()
            it.setOnClickListener { view ->
                VRouter.navigation(it.context, "/h5") {
                    openVipPage()
                }
                // The report sends the button's current text and the bound VIP level.
                WelfareReport.reportVipLevelShow(goVipText?.text.toString(), ticketBean?.vipLevel)
            }
        }
        countText = findViewById<TextView>(R.id.tv_count)?.also {
            ViewUtils.setVisibility(it, View.VISIBLE)
        }
        getTicketText = findViewById<TextView?>(R.id.tv_get_ticket)?.also {
            it.setClickAnim()
            it.setOnClickListener {
                // A second tap that DoubleClickChecker treats as a double click ends the handler
                // early, so no claim and no report happen for it.
                if (DoubleClickChecker.isDoubleClick()) {
                    return@setOnClickListener
                }
                // Strategy 2 shows the connect dialog whose cancel button only reports; strategy
                // 1's cancel button also claims; any other value, including null, claims at once.
                // With no connectionUrl or no logged-in user, showConnectDialog returns early, so
                // strategies 1 and 2 claim nothing.
                when (ticketBean?.connectionStrategy) {
                    2 -> {
                        showConnectDialog(ticketBean?.connectionUrl, "稍后领取") {
                            WelfareReport.reportConstructClick(ticketBean?.connectionStrategy)
                        }
                    }

                    1 -> {
                        showConnectDialog(ticketBean?.connectionUrl, "跳过，先领取", {
                            viewModel?.getVipTicket()
                        }) {
                            WelfareReport.reportConstructClick(ticketBean?.connectionStrategy)
                        }
                    }

                    else -> {
                        viewModel?.getVipTicket()
                    }
                }
                // This report runs for every tap that passes the double-click check, whatever
                // branch was taken.
                WelfareReport.reportVipLevelShow(
                    getTicketText?.text.toString(),
                    ticketBean?.vipLevel
                )
            }
        }
        headIcon = findViewById(R.id.iv_icon)
        vipBackground = findViewById(R.id.iv_vip)
        // The exposure data provider is installed last, after every child view has been looked up.
        setupDataProvider()
    }

    private fun PathRouteBuilder.openVipPage() {
        // The interceptor receives the outgoing Intent, and ticketBean is read when navigation
        // runs, so the url comes from the latest bindData.
        interceptor = {
            fillVipIntent(it)
        }
    }

    private fun fillVipIntent(intent: Intent) {
        intent.putExtra("url", ticketBean?.vipJumpUrl)
        intent.putExtra("enableFontMultiple", true)
    }

    private fun setupDataProvider() {
        // Exposure uses no container, the fixed title "VIP" for every position and no row items;
        // only getExtras carries data.
        setDataProvider(object : ListContainer {
            override fun getContainer(): ViewGroup? {
                return null
            }

            override fun getTitle(position: Int): String {
                return "VIP"
            }

            override fun getRowItems(position: Int): List<JsonSource>? {
                return emptyList()
            }

            override fun getExtras(): ExtraInfo? {
                // No extras are reported until bindData has received a non-null bean.
                ticketBean ?: return null
                return VipExposeKey(
                    if (isTicketsEmpty()) "" else getTicketText?.text?.toString(),
                    ticketBean?.vipLevel?.toString()
                )
            }
        })
    }

    /**
     * Overwrites the flag that bindData computes, which changes the item spacing and exposure
     * extras until the next bindData call sets it again.
     */
    fun setGet(get: Boolean) {
        ticketsEmpty = get
    }

    fun showConnectDialog(
        connectUrl: String?,
        cancelTxt: String,
        onConfirm: () -> Unit = { },
        onDismiss: () -> Unit = { }
    ) {
        val userInfo = LoginState.getUserInfo()
        // A connect url and a logged-in user are both required; otherwise no dialog is shown and
        // neither callback runs.
        if (connectUrl.isNullOrEmpty() || userInfo == null) {
            return
        }
        try {
            // The existing url is kept and token, then openid, are appended as query parameters,
            // each only when that value is non-null.
            val uriBuilder = Uri.parse(connectUrl).buildUpon()
            userInfo.token?.let { token ->
                uriBuilder.appendQueryParameter("token", token)
            }
            userInfo.openId?.let { openId ->
                uriBuilder.appendQueryParameter("openid", openId)
            }
            val url = uriBuilder.build().toString()
            val dialog = e_2(context, -2)
                .t("添加大客户经理领取周礼券")
                .Y(R.layout.mini_view_welfare_vip_connect_view)
                .r("前往添加") { dialog, which ->
                    VRouter.navigation(context, "/h5") {
                        // The add page opens through the "/h5" route with the url built above,
                        // which includes the user's token and openid.
                        openAddFriendPage(url)
                    }
                    WelfareReport.reportConstructShow("前往添加", ticketBean?.connectionStrategy)
                }
                .q(cancelTxt) { dialog, which ->
                    onConfirm.invoke()
                    WelfareReport.reportConstructShow(cancelTxt, ticketBean?.connectionStrategy)
                }
                .c()
            dialog?.setOnShowListener {
                onDismiss.invoke()
            }
            dialog?.show()
        } catch (ignore: Exception) {

        }
    }

    private fun PathRouteBuilder.openAddFriendPage(url: String) {
        interceptor = {
            fillUrlIntent(url, it)
        }
    }

    private fun fillUrlIntent(url: String, intent: Intent) {
        intent.putExtra("url", url)
        intent.putExtra("enableFontMultiple", true)
    }

    fun showGetSuccessDialog(bean: GetVipTicketBean) {
        // Nothing is shown if the context does not resolve to an Activity.
        val activity = context?.findActivity() ?: return
        VOperationDialogManager.showDialog(activity, GetSuccessDialog(activity, bean))
    }

    /**
     * A dialog that lists the claimed tickets from the success response with VipTicketAdapter; its
     * "know" button only dismisses it.
     */
    private class GetSuccessDialog(context: Activity, private val bean: GetVipTicketBean?) :
        VOperationDialog(context) {
        override val layoutId: Int = R.layout.mini_dialog_vip_get_success_content

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val knowText = findViewById<TextView>(R.id.tv_know)?.also {
                ViewUtils.setVisibility(it, View.VISIBLE)
            }
            findViewById<View>(R.id.view_bg)?.let {
                ViewUtils.setVisibility(it, View.VISIBLE)
            }
            findViewById<View>(R.id.tv_tip)?.let {
                ViewUtils.setVisibility(it, View.VISIBLE)
            }
            findViewById<View>(R.id.tv_title)?.let {
                ViewUtils.setVisibility(it, View.VISIBLE)
            }
            val recyclerView = findViewById<RecyclerView>(R.id.rv_ticket)?.apply {
                layoutManager = SuperLinearLayoutManager(this@GetSuccessDialog.context)
            }
            val nestedScrollLayout = findViewById<NestedScrollLayout>(R.id.nsl_container)
            val adapter = VipTicketAdapter()
            val scrollHelper = NestedScrollBinder()
            recyclerView?.adapter = adapter
            // NestedScrollBinder links the ticket list to the nested scroll container; either view
            // may be null at this point.
            scrollHelper.bindScrollLayout(recyclerView, nestedScrollLayout)
            // A null bean or null ticket list passes null to the adapter.
            adapter.submitList(bean?.tickets)
            knowText?.setClickAnim()
            knowText?.setOnClickListener {
                dismiss()
            }
            WelfareReport.reportConstructCancel()
        }

        /**
         * The fixed content description is supplied to VOperationDialog.
         */
        override fun getContentDescription(): String {
            return "关闭"
        }
    }

    companion object {
        /**
         * Response codes compared with GetVipTicketBean.code: 0 means the ticket was claimed,
         * 10001 means verification is needed, and any other code shows the server's toast.
         */
        private const val STATUS_GET_SUCCESS = 0

        private const val STATUS_NEED_VERIFY = 10001
    }
}
