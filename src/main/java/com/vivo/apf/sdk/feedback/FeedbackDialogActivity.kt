/*
 * Shows a centered feedback dialog for one game package and supplies the base feedback activity
 * with its layouts, views and submit rules. A caller launches it through the companion start
 * method, which packs the package, icon and name into the intent. onDetach reads them back, fills
 * gaps from the locally stored history game, and sets the title and icons. The commit button is
 * enabled when a reason is selected or text is entered. doSubmit rejects short text, records the
 * never-show choice if it is checked, then submits and reports, and the close button reports the
 * same checkbox state.
 */
package com.vivo.apf.sdk.feedback

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import model.FeedbackItem
import app.feedback.ui.FaqReporter
import app.feedback.ui.GridSpacingDecoration
import app.image4.ImageLoader
import app.preferences.DownloadPrefs
import app.util4.FeedbackDialogPrefs
import com.vivo.apf.sdk.ApfIdRes
import com.vivo.apf.sdk.ApfLayoutRes
import com.vivo.apf.sdk.ApfSdkStringRes
import com.vivo.apf.sdk.DrawableIds
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.core.bean.GameBean

class FeedbackDialogActivity : BaseFeedbackActivity(), View.OnClickListener {

    /**
     * These views are looked up in onInit and stay null if the layout lacks the id, so every use
     * goes through safe calls.
     */
    private var titleView: TextView? = null
    private var gameIconView: ImageView? = null
    private var pluginMaskView: ImageView? = null
    private var neverShowAgainBox: CheckBox? = null
    /**
     * gameName and pkgName are set in onDetach, turned into empty strings rather than null, and
     * reused by submit, close reporting and onResume.
     */
    private var gameName: String? = null
    private var pkgName: String? = null

    override fun onInit() {
        super.onInit()
        // Writing the changed params back through window.attributes is what applies the new
        // gravity to the window.
        setDialogGravity()
        titleView = this.findViewById(ApfIdRes.tv_title)
        gameIconView = this.findViewById(ApfIdRes.iv_game_icon)
        pluginMaskView = this.findViewById(ApfIdRes.iv_plugin_mask)
        neverShowAgainBox = this.findViewById(ApfIdRes.cb_never_show_again)
    }

    override fun getLayoutRes(): Int {
        return ApfLayoutRes.apf_sdk_feedback_dialog
    }

    override fun getItemLayoutRes(): Int {
        return ApfLayoutRes.apf_sdk_feedback_dialog_item
    }

    override fun getInputView(): EditText? {
        return this.findViewById(ApfIdRes.et_other_feedback)
    }

    override fun getCounterView(): TextView? {
        return this.findViewById(ApfIdRes.tv_input_count)
    }

    override fun getRecyclerView(): RecyclerView? {
        // Each call adds another decoration to the same RecyclerView; the span count 2 given to
        // the decoration matches the two-column GridLayoutManager.
        return this.findViewById<RecyclerView>(ApfIdRes.rv_problem)?.apply {
            addItemDecoration(
                GridSpacingDecoration(
                    2, DisplayUtils.dp2px(12f), DisplayUtils.dp2px(13f)
                )
            )
            layoutManager = GridLayoutManager(this@FeedbackDialogActivity, 2)
        }
    }

    override fun getCommitButton(): View? {
        return this.findViewById(ApfIdRes.btn_commit)
    }

    override fun onDetach() {
        super.onDetach()
        this.findViewById<View>(ApfIdRes.iv_close)?.setOnClickListener(this)
        this.findViewById<View>(ApfIdRes.tv_clear)?.setOnClickListener(this)
        this.findViewById<View>(ApfIdRes.fl_never_show_again)?.setOnClickListener(this)
        val intent = intent
        // A missing intent or extra becomes an empty string, so the checks below only need to
        // handle emptiness.
        var gameIcon: String? = intent?.getStringExtra(EXTRA_GAME_ICON) ?: ""
        gameName = intent?.getStringExtra(EXTRA_GAME_NAME) ?: ""
        pkgName = intent?.getStringExtra(EXTRA_PKG_NAME) ?: ""
        var gameBean: GameBean? = null
        // Fall back to the locally known game info when no icon was passed in
        if (TextUtils.isEmpty(gameIcon)) {
            // The package name selects the locally saved history game, which also supplies a
            // fallback name.
            gameBean = DownloadPrefs.findHistoryGame(pkgName)
            gameIcon = gameBean?.icon
        }
        // gameBean is looked up only when the icon was empty, so an intent with an icon but no
        // name leaves the name empty and the title gets no prefix.
        if (gameName?.isEmpty() == true) gameName = gameBean?.gameName ?: ""
        var gameNameHead = ""
        // The prefix is the title's format argument; with no name the argument is an empty string.
        if (!gameName.isNullOrEmpty()) gameNameHead = "在“$gameName”里"
        titleView?.text = getString(ApfSdkStringRes.apf_sdk_feedback_dialog_title, gameNameHead)
        ImageLoader.display(
            gameIconView,
            gameIcon,
            DrawableIds.apf_sdk_widgets_default_game_icon,
            DrawableIds.apf_sdk_widgets_mask_game_icon
        )
        ImageLoader.display(
            pluginMaskView,
            null,
            DrawableIds.apf_sdk_widgets_plugin_game_mask,
            DrawableIds.apf_sdk_widgets_mask_game_icon
        )
    }

    override fun isCommitEnabled(): Boolean {
        return hasSelectedReason() || !isInputEmpty()
    }

    override fun doSubmit(feedbackReasonList: MutableList<FeedbackItem>, otherFeedBack: String) {
        // Text of 1 to 5 characters is refused, but empty text passes because a selected reason
        // alone can enable submit. For example, text of 4 characters shows the too-short message
        // and returns before anything is saved or sent.
        if (otherFeedBack.length in 1..5) {
            showContentTooShort()
            return
        }
        if (neverShowAgainBox?.isChecked == true) {
            // The local copy lets the compiler smart-cast the mutable property to non-null.
            val pkgName = pkgName
            if (!pkgName.isNullOrEmpty()) {
                FeedbackDialogPrefs.setFeedbackDialogNeverShow(pkgName)
            }
        }
        submitFeedback(otherFeedBack, feedbackReasonList, gameName, pkgName)
        // The submit path reports 0 as its second argument, and the close path reports 1.
        FaqReporter.reportButtonClick(pkgName, 0, getNeverShowAgainFlag())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ApfIdRes.iv_close -> {
                finish()
                FaqReporter.reportButtonClick(pkgName, 1, getNeverShowAgainFlag())
            }

            ApfIdRes.tv_clear -> {
                clearInput()
            }

            ApfIdRes.fl_never_show_again -> {
                // A tap anywhere on the row toggles the checkbox.
                neverShowAgainBox?.let {
                    it.isChecked = !it.isChecked
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back to the dialog reports the package again.
        FaqReporter.reportPackageEvent(pkgName)
    }

    fun getNeverShowAgainFlag(): Int {
        // Returns 0 when the box is unchecked or was not found.
        return if (neverShowAgainBox?.isChecked == true) 1 else 0
    }

    fun setDialogGravity() {
        val window = window
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams
    }

    companion object Launcher {
        private const val EXTRA_PKG_NAME = "pkgName"
        private const val EXTRA_ERROR_TYPE = "error_type"
        private const val EXTRA_GAME_ICON = "gameIcon"
        private const val EXTRA_GAME_NAME = "gameName"

        fun start(
            context: Context?,
            pkgName: String?,
            errorType: String,
            gameIcon: String?,
            gameName: String?
        ) {
            if (context == null) return
            val intent = Intent(context, FeedbackDialogActivity::class.java)
            // NEW_TASK lets this start from a context that is not an Activity, such as the
            // application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(EXTRA_PKG_NAME, pkgName)
            intent.putExtra(EXTRA_ERROR_TYPE, errorType)
            intent.putExtra(EXTRA_GAME_ICON, gameIcon)
            intent.putExtra(EXTRA_GAME_NAME, gameName)
            context?.startActivity(intent)
        }
    }
}
