/*
 * Shows a modal weekly play-time summary built from a WeeklySummaryBean. The constructor inflates
 * and sizes the layout, bindData fills in the dates, durations, the most-played game and the
 * TalkBack descriptions, and show displays the dialog. Callers must call bindData with a non-null
 * bean before show, because show does nothing while no summary is stored. The dialog holds its
 * activity only weakly, and show and dismiss act only while that activity is alive and not
 * finishing. Tapping the game row launches that game and closes the dialog, and each show reports
 * one exposure for the game's package.
 */
package weeklysummary

import accessibility.DialogStyleHelper
import accessibility.getResourceText
import accessibility.setConcatenatedDescription
import accessibility.setDescription
import accessibility.setFormattedDescription
import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.gamestart.GameStartHelper
import app.image.ImageLoader
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import app.util5.TextHelper
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.WindowModeUtils
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.weeklysummary.bean.WeeklySummaryBean
import ui.ViewUtils
import exposure.ExposureReporter
import reporting.DefaultReportPolicy
import reporting.PackageInfo2
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale

class WeeklySummaryDialog(context: Activity) : Dialog(context, DialogStyleHelper.getDialogStyle()), View.OnClickListener {
    /**
     * Held weakly so an open dialog does not keep the activity reachable; show and dismiss read it
     * to skip their work once the activity is gone.
     */
    private val activityRef: WeakReference<Activity>
    private val root: View
    private val container: FrameLayout?
    private val dateText: TextView?
    private val hourText: TextView?
    private val hourTipsText: TextView?
    private val minuteText: TextView?
    private val minuteTipsText: TextView?
    private val gameDetailText: TextView?
    private val gameNameText: TextView?
    private val gameDescText: TextView?
    private val hasReadText: TextView?
    private val gameIcon: ImageView?
    private val gameItemLayout: LinearLayout?

    private var summary: WeeklySummaryBean? = null

    init {
        activityRef = WeakReference(context)
        val container = FrameLayout(context)
        val inflater = LayoutInflater.from(context)
        // With a non-null parent, inflate attaches the layout to container and returns container
        // itself, so root is the FrameLayout and dialogView, its first child, is the layout's own
        // top view.
        val root = inflater.inflate(R.layout.mini_view_weekly_summary, container)
        val dialogView = container.getChildAt(0)
        // 设置整个对话框的content description和标题
        setConcatenatedDescription(
            dialogView,
            getResourceText(root, R.string.talkback_dialog),
            true, // 启用连带读
            getResourceText(root, R.string.talkback_weekly)
        )

        if (root != null) {
            ViewUtils.setViewMode(root, 0)
        }
        // The content comes from the container as returned by DialogStyleHelper.scaleDialogView,
        // and outside touches do not close the dialog, so it closes through the game row, the
        // has-read text or other dismiss calls.
        setContentView(DialogStyleHelper.scaleDialogView(container))
        setCanceledOnTouchOutside(false)
        getWindow()?.let { window ->
            window.setGravity(android.view.Gravity.CENTER)
            val layoutParams = window.attributes
            // The window is lifted by 22 dp except in split-screen while the device is not folded,
            // where y stays 0; the same test later caps the layout height.
            val isSplitScreenMode = WindowModeUtils.isSplitScreenMode(context) && !DeviceUtils.isFoldedMode(context)
            layoutParams.y = if (isSplitScreenMode) {
                0
            } else {
                DisplayHelper.dipToPx(-22f)
            }
            window.attributes = layoutParams
            window.setDimAmount(DialogStyleHelper.getDimAmount())
        }

        this.root = root
        this.container = root.findViewById(R.id.fl_container)
        this.dateText = root.findViewById(R.id.tv_weekly_summary_date)
        this.hourText = root.findViewById(R.id.tv_weekly_summary_hour)
        this.hourTipsText = root.findViewById(R.id.tv_weekly_summary_hour_tips)
        this.minuteText = root.findViewById(R.id.tv_weekly_summary_minute)
        this.minuteTipsText = root.findViewById(R.id.tv_weekly_summary_minute_tips)
        this.gameDetailText = root.findViewById(R.id.tv_weekly_summary_game_detail)
        this.gameNameText = root.findViewById(R.id.tv_weekly_summary_game_name)
        this.gameDescText = root.findViewById(R.id.tv_weekly_summary_game_desc)
        this.hasReadText = root.findViewById(R.id.tv_weekly_summary_has_read)
        hasReadText.setClickAnim()
        this.gameIcon = root.findViewById(R.id.iv_weekly_summary_game_icon)
        this.gameItemLayout = root.findViewById(R.id.ll_weekly_summary_game_item)
        // Rounds the container's corners with the radius from mini_size_13 and fills it with the
        // mini_common_color_FEDD51 color.
        this.container?.let {
            val round = DisplayHelper.getPixelSizeById(R.dimen.mini_size_13)
            it.setRoundBackground(
                round,
                DisplayHelper.getColorById(R.color.mini_common_color_FEDD51)
            )
        }

        // 分屏模式下设置dialog高为屏幕高的80%
        val dialogHome: ViewGroup? = root.findViewById(R.id.dialog)
        var layoutParamsHome: ViewGroup.LayoutParams? = dialogHome?.getLayoutParams()
        // Example: on a 2400 px tall screen the dialog view gets a height of 1920 px; outside
        // split-screen the layout's own height is kept, and the params are set back either way.
        if (WindowModeUtils.isSplitScreenMode(context) && !DeviceUtils.isFoldedMode(context)) {
            val screenHeight = context.getResources().getDisplayMetrics().heightPixels
            layoutParamsHome?.height = (screenHeight * 0.8f).toInt()
        }
        dialogHome?.setLayoutParams(layoutParamsHome)
        bindClickListeners()
    }

    fun bindClickListeners() {
        gameItemLayout?.setOnClickListener(this)
        hasReadText?.setOnClickListener(this)
    }

    /**
     * Reports at most one exposure entry, the frequent game's package, through the default policy,
     * and returns quietly if no summary is bound or it has no frequent game.
     */
    fun reportFrequentGame() {
        val data = summary ?: return // 检查数据是否存在
        if (data.frequentlyGame == null) return

        val list = ArrayList<PackageInfo2>()
        val pkgName = data.frequentlyGame?.pkgName
        list.add(PackageInfo2(pkgName))
        ExposureReporter.getInstance().addExposure(DefaultReportPolicy(), list)
    }

    /**
     * Stores the bean for show, onClick and reportFrequentGame and returns this so calls can chain
     * into show; a null bean leaves the dialog unchanged, and still unshowable if nothing was
     * bound before.
     */
    fun bindData(bean: WeeklySummaryBean?): WeeklySummaryDialog {
        if (bean == null) {
            return this
        }
        summary = bean
        val timeMillis = System.currentTimeMillis()
        // The range is the week getWeekEnd picks, e.g. on a Wednesday it runs from the Monday nine
        // days earlier to the Sunday three days earlier.
        val weekStart: Long = WeeklyTimeUtil.getWeekStart(timeMillis)
        val weekEnd: Long = WeeklyTimeUtil.getWeekEnd(timeMillis)
        val sdf = SimpleDateFormat("M月d日", Locale.getDefault())
        val dateRange = sdf.format(weekStart) + " - " + sdf.format(weekEnd)
        dateText?.text = dateRange

        // WeeklyTimeUtil reads totalOnlineTime as seconds, and the hours carry when the minutes
        // round up to a full hour, e.g. 3590 s shows 1 hour and 0 minutes, while 3700 s shows 1
        // hour and 2 minutes.
        val hours = WeeklyTimeUtil.toRoundedHours(bean.totalOnlineTime)
        if (hours == 0) {
            hourText?.visibility = View.VISIBLE
            hourText?.text = "0"
            hourTipsText?.visibility = View.VISIBLE
        } else {
            hourText?.visibility = View.VISIBLE
            hourTipsText?.visibility = View.VISIBLE
            hourText?.text = hours.toString()
        }

        // Minutes are the rounded-up minute count modulo 60, so for non-negative totals they stay
        // in 0..59 beside the hour text.
        val minute = bean.totalOnlineTime.let { WeeklyTimeUtil.toMinutesPart(it, false) }

        // Any partial minute rounds up, so only a total of zero or less reaches this branch, e.g.
        // 0 s is shown as 0 hours 1 minute.
        if (minute < 1 && hours == 0) {
            // 如果分钟小于1且小时为0，设置最小1分钟
            minuteText?.visibility = View.VISIBLE
            minuteTipsText?.visibility = View.VISIBLE
            minuteText?.text = "1"
        } else {
            minuteText?.visibility = View.VISIBLE
            minuteTipsText?.visibility = View.VISIBLE
            minuteText?.text = minute.toString()
        }

        gameDetailText?.text =
            root.resources?.getString(R.string.mini_weekly_summary_game_detail, bean.totalPlayCount)

        // 创建局部变量处理 frequentlyGame
        val gameBean = bean.frequentlyGame
        // Without a frequent game, the icon and name views keep whatever the layout sets.
        if (gameBean != null) {
            ImageLoader.loadImageWithPlaceholderSize(
                gameIcon, gameBean.icon, R.drawable.mini_common_default_game_icon,
                R.drawable.mini_common_mask_game_icon
            )

            // 安全处理游戏名称
            val gameName = gameBean.gameName ?: ""
            gameNameText?.text = TextHelper.truncateWithEllipsis(8, gameName)
        }
        // bestHours holds whole minutes, not hours: maximumOnlineTime rounded up with no modulo,
        // e.g. 3700 s gives 62, which fills the duration string.
        val bestHours = WeeklyTimeUtil.toMinutesPart(bean.maximumOnlineTime, true)

        gameDescText?.text = gameDescText?.resources?.getString(
            R.string.mini_weekly_summary_frequently_game_duration, bestHours
        )

        // For TalkBack, every hyphen in the date range is replaced with the
        // talkback_page_mine_weekly_to text, so the range is read as words.
        dateText?.let {
            setDescription(
                it, it.text.toString().replace("-", getResourceText(root, R.string.talkback_page_mine_weekly_to).toString(), false)
            )
        }

        // The time row is read as one phrase made from the four texts as displayed (hour number,
        // hour tip, minute number, minute tip), so this must run after those texts are set.
        val timeContainer = root.findViewById<View>(R.id.ll_weekly_summary_game_time)
        if (timeContainer != null) {
            setFormattedDescription(
                timeContainer,
                R.string.talkback_weekly_play_time,
                hourText?.text.toString() + hourTipsText?.text.toString() +
                        minuteText?.text.toString() + minuteTipsText?.text.toString()
            )
        }


        return this
    }

    /**
     * Closes only while the referenced activity exists, is not finishing or destroyed, and the
     * dialog is showing; otherwise the call is ignored.
     */
    override fun dismiss() {
        val activity = activityRef.get()
        if (activity != null && !activity.isFinishing) {
            val activityDestroyed = activity.isDestroyed
            if (activityDestroyed) return

            if (isShowing) {
                super.dismiss()
            }
        }
    }

    /**
     * Prepends the dialog, pause and weekly talkback strings to the event text before the default
     * population adds the child views.
     */
    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent): Boolean {
        event.text.add(
            "" + context.getText(R.string.talkback_dialog) + context.getText(R.string.talkback_pause) + context.getText(
                R.string.talkback_weekly
            )
        )

        return super.dispatchPopulateAccessibilityEvent(event)
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            // The row starts the frequent game with the source tag weekreport and passes it to
            // GameStartHelper.addQuickGame; the dialog closes even when no game is bound.
            R.id.ll_weekly_summary_game_item -> {
                val summary = this.summary
                if (summary != null && summary.frequentlyGame != null) {
                    val frequentlyGame = summary.frequentlyGame
                    GameStartHelper.startGame(
                        v.context,
                        frequentlyGame?.pkgName,
                        frequentlyGame?.gameVersionCode,
                        frequentlyGame?.screenOrient,
                        frequentlyGame?.downloadUrl,
                        frequentlyGame?.rpkCompressInfo,
                        frequentlyGame?.rpkUrlType, "weekreport",
                        null
                    )
                    GameStartHelper.addQuickGame(frequentlyGame)
                }
                dismiss()
            }

            R.id.tv_weekly_summary_has_read -> dismiss()
        }
    }

    /**
     * Shows only after bindData has stored a summary and while the activity is alive; the
     * isShowing check keeps a repeated call from reporting a second exposure.
     */
    override fun show() {
        if (summary == null) {
            return
        }
        val activity = activityRef.get()
        if (activity != null && !activity.isFinishing) {
            val activityDestroyed = activity.isDestroyed
            if (activityDestroyed) return

            if (!isShowing) {
                super.show()
                reportFrequentGame()
            }
        }
    }

    companion object {
    }
}
