/*
 * Shows a modal dialog with the week's hot games, filled from a WeeklySummaryBean. The constructor
 * inflates the layout, sets the accessibility description, positions and dims the window, and
 * looks up all child views. setData returns the dialog so it can be chained; it fills the date
 * range, binds the first three games to icon/name/button slots and the fourth and fifth to
 * single-line item views. show() and dismiss() act only while the owning activity is alive. show()
 * reports exposure from the stored summary, so setData should be called before show. Any game
 * click dismisses the dialog and reports the click; the top-three clicks also start the game.
 */
package weeklysummary

import accessibility.DialogStyleHelper
import accessibility.getPauseText
import accessibility.getResourceText
import accessibility.setConcatenatedDescription
import accessibility.setDescriptionFromResource
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.gamestart.GameStartHelper
import app.image.ImageLoader
import app.ui2.ListUtils
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import app.util5.TextHelper
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.WindowModeUtils
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.weeklysummary.bean.WeeklySummaryBean
import com.vivo.minigamecenter.weeklysummary.itemview.WeeklySummarySingleLineItemView
import ui.ViewUtils
import exposure.ExposureReporter
import app.report.DataReportUtils
import reporting.AlternateReportPolicy
import reporting.PackageInfo2
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale

class WeeklySummaryHotGamesDialog(context : Activity): Dialog(context, DialogStyleHelper.getDialogStyle()) {

    private var dateView : TextView? =null
    private var gameName1View : TextView? =null
    private var gameName2View : TextView? =null
    private var gameName3View : TextView? =null
    private var icon1 : ImageView? = null
    private var icon2 : ImageView? = null
    private var icon3 : ImageView? = null
    private var top4Item: WeeklySummarySingleLineItemView? =null
    private var top5Item: WeeklySummarySingleLineItemView? =null
    //快开
    private var fastPlay1 : LinearLayout? = null
    private var fastPlay2 : LinearLayout? = null
    private var fastPlay3 : LinearLayout? = null
    private var top1Container: View? = null
    private var top2Container: View? = null
    private var top3Container: View? = null
    private var closeView: View? = null
    private var rootView: View
    private var activity : Activity? = null
    /**
     * The weak reference is what show() and dismiss() check for lifecycle; the plain activity
     * field is used for resources, dark-mode and split-screen checks, and talkback strings.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Set only by setData; reportExposure returns early while this is null, so showing before
     * setData reports nothing.
     */
    private var summary: WeeklySummaryBean? = null

    init {
        activity = context

        activityRef = WeakReference(context)

        val dialogStyleHelper = DialogStyleHelper

        val fl = FrameLayout(context)
        // Because a root is passed, inflate attaches the layout into fl and returns fl itself, so
        // rootView is the FrameLayout and the lookups in bindViews search its descendants.
        rootView = LayoutInflater.from(context).inflate(R.layout.mini_view_weekly_summary_no_data, fl)
        ViewUtils.setVisibility(rootView, View.VISIBLE)

        // The dialog container is announced as the dialog text, a pause, then the weekly text, the
        // same sequence that dispatchPopulateAccessibilityEvent adds to events.
        setConcatenatedDescription(rootView.findViewById<View>(R.id.dialog), getResourceText(rootView, R.string.talkback_dialog), getPauseText(rootView), getResourceText(rootView, R.string.talkback_weekly))
        setContentView(dialogStyleHelper.scaleDialogView(fl))

        setCanceledOnTouchOutside(false)
        val window: Window? = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)

            val wlp: WindowManager.LayoutParams = window.getAttributes()
            // The window stays centred, and y shifts it 2 dp from that centre.
            wlp.y = DisplayHelper.dipToPx(2f)
            window.setAttributes(wlp)

            window.setDimAmount(dialogStyleHelper.getDimAmount())
        }
        bindViews()
    }

    private fun bindCloseListener() {
        closeView?.let {
            closeView?.setOnClickListener { onCloseClick(it) }
        }

    }

    /**
     * The dialog is dismissed only when the activity is still referenced, not finishing, not
     * destroyed, and the dialog is showing; otherwise the call does nothing, so repeated or late
     * calls are harmless.
     */
    override fun dismiss() {
        val activityWeakReference = activityRef?.get()
        if (activityWeakReference != null &&
            !(activityWeakReference as Activity).isFinishing() &&
            !activityWeakReference.isDestroyed() &&
            isShowing) {
            super.dismiss()
        }
    }

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent): Boolean {
        event.getText().add("" + activity?.getText(R.string.talkback_dialog) + activity?.getText(R.string.talkback_pause) + activity?.getText(R.string.talkback_weekly));
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    private fun bindViews() {
        if  (rootView == null) {
            return
        }

        dateView = rootView.findViewById(R.id.tv_weekly_summary_date)
        gameName1View = rootView.findViewById(R.id.tv_weekly_summary_game_name1)
        gameName2View  = rootView.findViewById(R.id.tv_weekly_summary_game_name2)
        gameName3View = rootView.findViewById(R.id.tv_weekly_summary_game_name3)
        icon1 = rootView.findViewById(R.id.iv_weekly_summary_game_icon1)
        icon2 = rootView.findViewById(R.id.iv_weekly_summary_game_icon2)
        icon3 = rootView.findViewById(R.id.iv_weekly_summary_game_icon3)
        top1Container = rootView.findViewById(R.id.rl_weekly_summary_top1_container)
        top2Container = rootView.findViewById(R.id.rl_weekly_summary_top2_container)
        top3Container = rootView.findViewById(R.id.rl_weekly_summary_top3_container)
        top4Item = rootView.findViewById(R.id.view_weekly_summary_top4)
        top5Item = rootView.findViewById(R.id.view_weekly_summary_top5)
        fastPlay1 = rootView.findViewById(R.id.btn_weekly_summary_fast_play1)
        fastPlay2 = rootView.findViewById(R.id.btn_weekly_summary_fast_play2)
        fastPlay3 = rootView.findViewById(R.id.btn_weekly_summary_fast_play3)
        closeView = rootView.findViewById<View>(R.id.iv_weekly_summary_close)
        closeView?.let{
            it.setClickAnim()
        }
        closeView?.let { setDescriptionFromResource(it, R.string.talkback_btn_close) }
        // In dark mode the three top game names get a fixed text colour; other text keeps its
        // layout colour.
        if (ViewUtils.isDarkMode(activity)) {
            gameName1View?.setTextColor(Color.parseColor("#333333"))
            gameName2View?.setTextColor(Color.parseColor("#333333"))
            gameName3View?.setTextColor(Color.parseColor("#333333"))
        }

        val dialogView: ViewGroup? = rootView.findViewById(R.id.dialog)
        var lp: ViewGroup.LayoutParams? = null
        if (dialogView != null) {
            lp = dialogView.getLayoutParams()
        }

        // In split-screen mode, except flip mode, the dialog height is set to 80% of the display
        // height, for example 2000 px gives 1600; otherwise the existing params are written back
        // unchanged.
        if (WindowModeUtils.isSplitScreenMode(activity) &&
            !DeviceUtils.isFlipMode(activity)) {
            val dm: DisplayMetrics = activity!!.getResources().getDisplayMetrics()
            val displayHeight: Int = dm.heightPixels

            lp?.height = (displayHeight * 0.8f).toInt()
        }

        if (dialogView != null) {
            dialogView.setLayoutParams(lp)
        }

        // Runs last so the close listener is attached after closeView has been looked up.
        bindCloseListener()
    }

    private fun reportExposure() {
        val s = summary ?: return

        //曝光：本周热门游戏
        val expList: MutableList<PackageInfo2> = ArrayList()
        // Every game in hotGames is added, not only the five shown; a null or empty list sends no
        // exposure.
        val top5 = s.hotGames
        if (!ListUtils.isNullOrEmpty(top5)) {
            top5!!.forEach { gameBean: GameBean ->
                expList.add(PackageInfo2(gameBean.pkgName))
            }
            val e  = ExposureReporter.getInstance()
            e.addExposure(AlternateReportPolicy(), expList)
        }
    }

    /**
     * A null game is ignored; otherwise the package name is sent under the key "package" as an
     * immediate event.
     */
    private fun reportClick(gameBean: GameBean?) {
        if (gameBean == null) {
            return
        }

        val pkgName = gameBean!!.pkgName
        val map = HashMap<String, String?>()
        map["package"] = pkgName
        DataReportUtils.traceImmediateEvent("014|001|01|113", 2, map)
    }

    /**
     * A null bean leaves the dialog unchanged. With fewer than five games the summary is still
     * stored, so exposure is still reported, but no date or game views are filled; beyond five,
     * only the first five are shown.
     */
    fun setData(weeklySummaryBean: WeeklySummaryBean?) : WeeklySummaryHotGamesDialog{
        if (weeklySummaryBean == null) {
            return this
        }
        summary = weeklySummaryBean
        val top5: List<GameBean>? = weeklySummaryBean.hotGames
        if (!ListUtils.isNullOrEmpty(top5)
            && top5!!.size >= 5) {
            dateView?.let {
                // The range comes from the current time, not from the bean. Start and end of the
                // week are formatted as month and day and joined with " - ".
                val d = System.currentTimeMillis()
                val helper = WeeklyTimeUtil
                val s = helper.getWeekStart(d)
                val e = helper.getWeekEnd(d)

                val formatMonthDay = SimpleDateFormat("M月d日", Locale.getDefault())
                val month = formatMonthDay.format(s) + " - " + formatMonthDay.format(e)
                dateView?.let {
                    dateView?.text = month
                }
            }
            // Positions 0–2 go to the three large slots; each slot's button and container share
            // one click listener.
            bindGameItem(top5!!.get(0), icon1, gameName1View, fastPlay1, top1Container)
            bindGameItem(top5!!.get(1), icon2, gameName2View, fastPlay2, top2Container)
            bindGameItem(top5!!.get(2), icon3, gameName3View, fastPlay3, top3Container)

            // Items four and five are given their rank numbers; their click callback dismisses the
            // dialog and reports the click, but does not start the game.
            top4Item?.let {
                it.bind(top5!!.get(3), 4)
                top4Item?.let {
                    top4Item?.setOnclickCallback(object :WeeklySummarySingleLineItemView.OnItemClickListener {
                        override fun onClick(bean: GameBean?) {
                            dismiss()
                            onGameSelected(bean)
                        }
                    })
                }
            }
            top5Item?.let {
                top5Item?.bind(top5!!.get(4), 5)
                top5Item?.let {
                    top5Item?.setOnclickCallback(object : WeeklySummarySingleLineItemView.OnItemClickListener {
                        override fun onClick(bean: GameBean?) {
                            dismiss()
                            onGameSelected(bean)
                        }
                    })
                }
            }
        }
        return this
    }

    private fun bindGameItem(
        game: GameBean?,
        iconView: ImageView?,
        textView: TextView?,
        playView: LinearLayout?,
        containerView: View?
    ) {
        if (game == null) {
            return
        }

        iconView?.let {
            // The icon is loaded from game.icon with a default placeholder and a mask drawable.
            ImageLoader.loadImageWithPlaceholderSize(it, game.icon, R.drawable.mini_common_default_game_icon, R.drawable.mini_common_mask_game_icon)
        }
        // 截断长度为6
        textView?.let {
            it.setText(TextHelper.truncateWithEllipsis(6, game.gameName))
        }

        // The one listener is shared by the play button and the whole container, so tapping either
        // starts the same game.
        val listener = View.OnClickListener {
                view -> onPlayClick(game, view)
        }

        playView?.setOnClickListener(listener)

        containerView?.setOnClickListener(listener)
    }

    fun onCloseClick(view: View) {
        dismiss()
    }

    fun onPlayClick(game: GameBean, view: View) {
        val gameStartHelper = GameStartHelper
        // The game is started from the clicked view's context with the source tag "weekreport" and
        // a null last argument.
        gameStartHelper.startGame(
            view.getContext(),
            game.pkgName,
            game.gameVersionCode,
            game.screenOrient,
            game.downloadUrl,
            game.rpkCompressInfo,
            game.rpkUrlType,
            "weekreport",
            null
        )
        // After the start request the game is added to the quick-game list. Then the dialog is
        // dismissed and the click is reported.
        gameStartHelper.addQuickGame(game)
        dismiss()
        onGameSelected(game)
    }

    private fun onGameSelected(game: GameBean?) {
        reportClick(game)
    }

    /**
     * Exposure is reported only when this call actually shows the dialog, so calling show while it
     * is already visible, or after the activity is gone, reports nothing more.
     */
    override fun show() {
        val activityWeakReference = activityRef?.get()
        if (activityWeakReference != null &&
            !(activityWeakReference as Activity).isFinishing() &&
            !activityWeakReference.isDestroyed() &&
            !isShowing()) {
            super.show()
            reportExposure()
        }
    }
}
