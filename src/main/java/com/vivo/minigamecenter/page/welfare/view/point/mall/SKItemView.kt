/*
 * Renders one point-mall flash-sale item card: bindData fills the name, image, price and countdown
 * from an SKItemViewData, then updateView picks one of four display states from the server time,
 * the stock status and whether a calendar reminder exists. Time flows in from TickTimer through
 * onTick while the view is attached and is passed to SKTimeLayout, whose forward status change
 * triggers updateView. The reminder button drives CalendarOperate, whose insert and delete
 * callbacks land back here to refresh the state and show a toast. The view fields stay null until
 * initViews runs, and the binding methods reach them only through safe calls.
 */
package com.vivo.minigamecenter.page.welfare.view.point.mall

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.vivo.game.util.ColorUtils
import com.vivo.ic.VLog
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.calendar.CalendarOperate
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setHidden
import com.vivo.minigamecenter.core.util.setVisible
import com.vivo.minigamecenter.data.models.welfare.PointMallSKItem
import com.vivo.minigamecenter.page.welfare.adapter.SKItemViewData
import com.vivo.minigamecenter.reslibs.MiniGameTextView

import app.touch.feedback.PressFeedbackListener
import app.ui.base.TickListener
import app.ui.base.TickTimer
import app.image2.ImageLoader
import app.image2.ImageOptions
import app.router.VRouter
import app.router.dsl.openPath
import app.report.welfare.WelfareReport
import app.ui2.DoubleClickChecker

import ui.ViewUtils
import lifecycle.ContextAliveChecker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SKItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), TickListener, CalendarOperate.InsertCallback, CalendarOperate.OperateCallback {

    private var timeLayout: SKTimeLayout? = null
    private var coverImage: AppCompatImageView? = null
    private var nameText: MiniGameTextView? = null
    private var exchangeInfo: View? = null
    private var pointsText: MiniGameTextView? = null
    private var addMoneyText: MiniGameTextView? = null
    private var progressArea: LinearLayout? = null
    private var progressBar: ProgressBar? = null
    private var progressText: TextView? = null
    private var statusBtn: View? = null
    private var remindIcon: ImageView? = null
    private var remindText: TextView? = null
    private var skButton: SKButton? = null

    // 1: reminder not set, 2: reminder set, 3: exchange running with progress, 4: exchange running with stock status 0
    private var status = 0
    private var calendarOperate: CalendarOperate? = null
    /**
     * Server time in milliseconds, compared against the exchange window; it is seeded in bindData
     * and advanced by onTick.
     */
    private var serverTime: Long = 0
    private var itemViewData: SKItemViewData? = null

    init {
        inflate(context, R.layout.mini_welfare_point_mall_sk_item_view, this)
    }

    /**
     * Stores the data first, because updateView and the click handlers read itemViewData rather
     * than the argument.
     */
    fun bindData(viewData: SKItemViewData) {
        itemViewData = viewData
        val skItem = viewData.skItem
        // Takes a fresh time snapshot so the state decision does not use the time from whatever
        // item this recycled view showed before.
        serverTime = TickTimer.currentTime()
        setupCalendar(skItem)
        setupTimeLayout(skItem.onExchangeTime)
        loadImage(context, coverImage, skItem.imageUrl, R.drawable.mini_welfare_point_mall_sk_item_default)
        nameText?.setText(skItem.itemName)
        val points = skItem.exchangePoints.toString()
        pointsText?.setText(points)
        // Extra cash applies only when playMethod is 3; for example, finalCash "9.9" shows
        // "+9.9元", while a null or empty value hides the label.
        val money = if (skItem.playMethod == 3) skItem.finalCash else null
        if (money.isNullOrEmpty()) {
            addMoneyText?.visibility = GONE
        } else {
            addMoneyText?.setText("+" + money + "元")
            addMoneyText?.visibility = VISIBLE
        }
        skButton?.bindPrice(points, money)
        timeLayout?.refreshState()
        // Forcing the update reapplies the styles even when the new item lands in the same status
        // as the previous binding.
        updateView(true)
    }

    /**
     * Creates a new CalendarOperate on each bind and routes both its insert and operate callbacks
     * to this view.
     */
    fun setupCalendar(skItem: PointMallSKItem) {
        val start = skItem.onExchangeTime
        // the calendar event lasts until five minutes after the exchange ends
        val end = skItem.offExchangeTime + 300000
        val eventTitle = String.format(
            context.getString(R.string.mini_welfare_point_mall_sk_calendar_title),
            skItem.itemName
        )
        val uri = Uri.parse("vmini://minigame.example/main?sourcePkg=com.evmerel.calendar_1&sourceType=sk&selectTab=welfare").toString()
        // Appends the item id to the query string so the calendar event description identifies
        // this particular item.
        val description = uri + "&id=" + skItem.itemId
        calendarOperate = CalendarOperate(context, CalendarOperate.CalendarInfo(start, end, eventTitle, description))
            .also { it.insertCallback = this }
        calendarOperate?.callback = this
    }

    fun setupTimeLayout(onExchangeTime: Long) {
        // Only a forward status change re-evaluates the card; a non-forward change is ignored
        // here.
        timeLayout?.statusChange = object : SKTimeLayout.StatusChangeListener {
            override fun onStatusChanged(forward: Boolean) {
                if (forward) {
                    updateView()
                }
            }
        }
        timeLayout?.setTargetTime(onExchangeTime)
    }

    /**
     * Must run after inflation in init and before bindData, or the lookups below stay null and
     * binding shows nothing.
     */
    fun initViews() {
        ViewUtils.setNightMode(this, 0)
        PressFeedbackListener.attachTo(this, 0.6f)
        timeLayout = findViewById(R.id.time)
        coverImage = findViewById(R.id.cover)
        nameText = findViewById(R.id.name)
        exchangeInfo = findViewById(R.id.exchange_info)
        pointsText = findViewById(R.id.points)
        addMoneyText = findViewById(R.id.add_money)
        progressArea = findViewById(R.id.progress_area)
        progressBar = findViewById(R.id.progress)
        progressText = findViewById(R.id.progress_text)
        // The status button is the reminder toggle; its click is dispatched by the current status
        // in handleStatusAction.
        statusBtn = findViewById<View?>(R.id.status_btn)?.apply { setOnClickListener { handleStatusAction() } }
        statusBtn?.setClickAnim()
        remindIcon = findViewById(R.id.remind_icon)
        remindText = findViewById(R.id.remind_text)
        skButton = findViewById<SKButton?>(R.id.sk_btn)?.apply { setOnClickListener { openLink() } }
        // The card itself and the flash-sale button both open the same item page.
        setOnClickListener { openLink() }
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun loadImage(context: Context, imageView: ImageView?, picUrl: String?, defaultRes: Int) {
        imageView ?: return
        // Skips the load when the context is no longer alive, leaving whatever image the view
        // already has.
        if (!ContextAliveChecker.isAlive(context)) {
            return
        }
        val options = ImageOptions.Builder().setLoaderType(2).setUrl(picUrl).setPlaceholderId(defaultRes).build()
        ImageLoader.getInstance().load(imageView, options)
    }

    private fun openLink() {
        // Repeated taps within the checker's window are dropped, so only one page is opened.
        if (DoubleClickChecker.isDoubleClick()) {
            return
        }
        VRouter.openPath(context, "/h5") {
            interceptor = { intent ->
                // 传业务参数
                val url = itemViewData?.takeIf { itemViewData?.skItem != null }?.skItem?.linkUrl
                intent.putExtra("url", url)
                intent.putExtra("enableFontMultiple", true)
            }
        }
        WelfareReport.reportSKItemClick(itemViewData)
    }

    fun handleStatusAction() {
        if (DoubleClickChecker.isDoubleClick()) {
            return
        }
        // Only statuses 1 and 2 act; in statuses 3, 4 or 0 a tap does nothing.
        when (status) {
            1 -> calendarOperate?.insertCalendarIfPermitted()
            2 -> calendarOperate?.deleteCalendarIfPermitted()
        }
    }

    /**
     * Shows the started layout with the progress bar on a 0 to 100 scale; for example,
     * exchangeRatio 45 fills 45 percent and is formatted into the progress label.
     */
    private fun setupHasStarted(progress: Int) {
        setupStartedStyle(true)
        progressBar?.max = 100
        progressBar?.progress = progress
        progressText?.let {
            val format = context.getString(R.string.mini_welfare_point_mall_sk_progress)
            val progressStr = String.format(format, progress)
            it.text = progressStr
        }
    }

    /**
     * Switches between the two layouts: true shows the exchange info, the progress area and the
     * flash-sale button, and false shows only the reminder button.
     */
    private fun setupStartedStyle(isSKStart: Boolean) {
        exchangeInfo?.setHidden(!isSKStart)
        progressArea?.setVisible(isSKStart)
        statusBtn?.setVisible(!isSKStart)
        skButton?.setVisible(isSKStart)
    }

    fun showRemindStyle() {
        setupStartedStyle(false)
        remindIcon?.setVisible(true)
        remindIcon?.setImageResource(R.drawable.mini_welfare_point_mall_sk_remind_icon)
        statusBtn?.setBackgroundResource(R.drawable.mini_welfare_point_mall_sk_action_btn)
        remindText?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_color_80_000000))
        remindText?.text = context.getString(R.string.mini_welfare_point_mall_sk_remind)
    }

    fun showRemindNoneStyle() {
        setupStartedStyle(false)
        remindIcon?.setVisible(false)
        statusBtn?.setBackgroundResource(R.drawable.mini_welfare_point_mall_sk_action_btn2)
        remindText?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_color_40_000000))
        remindText?.text = context.getString(R.string.mini_welfare_point_mall_sk_remind_none)
    }

    fun showRemindSetStyle() {
        setupStartedStyle(false)
        remindIcon?.setVisible(true)
        remindIcon?.setImageResource(R.drawable.mini_welfare_point_mall_sk_reminded_icon)
        statusBtn?.setBackgroundResource(R.drawable.mini_welfare_point_mall_sk_action_btn2)
        remindText?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_color_40_000000))
        remindText?.text = context.getString(R.string.mini_welfare_point_mall_sk_remind_set)
    }

    /**
     * Decides the state on the main thread; a transition redraws only when the status changes or
     * forceUpdate is set.
     */
    fun updateView(forceUpdate: Boolean = false) {
        itemViewData?.let { itemViewData ->
            val skItem = itemViewData.skItem ?: return
            GlobalScope.launch(Dispatchers.Main) {
                // The window is inclusive at both ends; for example, on 1000, off 2000 and
                // serverTime 1500 give true, and with stockStatus 1 the status becomes 3.
                val since = skItem.onExchangeTime <= serverTime && serverTime <= skItem.offExchangeTime
                // Captured before the calendar query suspends, so the comparison uses the status
                // from the start of this run.
                val preStatus = status
                if (since && skItem.stockStatus == 0) {
                    status = 4
                    if (preStatus != status || forceUpdate) {
                        showRemindNoneStyle()
                    }
                } else if (since && skItem.stockStatus == 1) {
                    status = 3
                    if (preStatus != status || forceUpdate) {
                        setupHasStarted(skItem.exchangeRatio)
                    }
                } else {
                    // Reached before the window, after it, or inside it with a stock status other
                    // than 0 or 1; a missing CalendarOperate counts as not set.
                    val isSet = calendarOperate?.checkCalendarHasSetAsync() ?: false
                    // Drops the result if the view was rebound to different data while the
                    // calendar query was pending.
                    if (this@SKItemView.itemViewData !== itemViewData) return@launch
                    if (isSet) {
                        status = 2
                        if (preStatus != status || forceUpdate) {
                            showRemindSetStyle()
                        }
                    } else {
                        status = 1
                        if (preStatus != status || forceUpdate) {
                            showRemindStyle()
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes the state first so the button shows the reminder as set, then confirms with a
     * toast.
     */
    override fun onInsertSuccess() {
        updateView()
        Toast.makeText(context, R.string.mini_welfare_point_mall_sk_remind_success, Toast.LENGTH_SHORT).show()
    }

    /**
     * A failed insert changes nothing, and the status stays as it was.
     */
    override fun onInsertFailure(status: Int) = Unit

    override fun onSuccess() {
        updateView()
        Toast.makeText(context, R.string.mini_welfare_point_mall_sk_remind_canceled, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only reason 2 triggers a refresh; any other failure is ignored.
     */
    override fun onFailure(reason: Int) {
        if (reason == 2) {
            updateView()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Ticks are received only while the view is attached and stop when it detaches.
        TickTimer.addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TickTimer.removeListener(this)
    }

    /**
     * Only updates the time and the countdown; any state change reaches updateView through the
     * time layout's status listener.
     */
    override fun onTick(time: Long) {
        VLog.d("SKItemView", "onTick: serverTimeNow=$time")
        serverTime = time
        timeLayout?.currentTime = time
        timeLayout?.refreshState()
    }

    companion object
}
