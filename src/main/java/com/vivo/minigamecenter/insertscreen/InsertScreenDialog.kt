/*
 * Shows a centred promotional pop-up whose image, and for game items an info panel, come from an
 * InsertScreenBean. Callers build the dialog, then call bindData with the bean, its list position
 * and an already loaded drawable, then show it. bindData has to come first because every click is
 * ignored while no bean is set. A click on the image routes by relateType to a quick game, an H5
 * page or an external deeplink, while the game panel, icon and quick-open button always start the
 * quick game. Each handled click reports through InsertScreenReporter with the stored position and
 * then dismisses.
 */
package com.vivo.minigamecenter.insertscreen

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.vivo.game.util.AppUtils
import com.vivo.ic.VLog
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.insertscreen.bean.InsertScreenBean
import app.gamestart.GameStartHelper
import app.image.ImageLoader
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.AppLaunchHelper
import app.util5.AppPreferences
import app.util5.DisplayHelper
import app.util5.UriUtils

/**
 * 插屏弹窗
 */
class InsertScreenDialog(context: Activity) :
    Dialog(context, R.style.mini_CustomBottomDialogStyle), View.OnClickListener {
    /**
     * Set by bindData; onClick returns early while it is still null.
     */
    private var insertScreenBean: InsertScreenBean? = null
    private var ivInsertScreen: ImageView? = null
    private var rlInsertScreenGameInfo: RelativeLayout? = null
    private var ivInsertScreenGameIcon: ImageView? = null
    private var tvInsertGameTitle: TextView? = null
    private var tvInsertGameLabel: TextView? = null
    private var tvInsertGamePlayCount: TextView? = null
    private var tvFastOpen: LinearLayout? = null
    private var ivCloseInsertScreen: ImageView? = null
    private var position = 0
    private val rootView: View

    init {
        val contentView = FrameLayout(context)
        // inflate with a non-null root attaches the layout and returns that root, so rootView is
        // the FrameLayout wrapper and lookups search inside it.
        rootView = layoutInflater.inflate(R.layout.mini_common_insert_screen_layout, contentView)
        setContentView(contentView)

        val window = window
        // Centres the full-width window, dims the backdrop to 30% and offsets it vertically by
        // -22dp.
        window?.apply {
            setGravity(Gravity.CENTER)
            setDimAmount(0.3f)
            val lp = attributes
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT
            lp.y = DisplayHelper.dipToPx(-22f)
            attributes = lp
        }

        // Taps outside do not close the dialog; the close button, an action click or the back key
        // still do.
        setCanceledOnTouchOutside(false)

        // findViews must run before setClickListeners, which reads the fields it fills; views
        // missing from the layout stay null and get no listener.
        findViews()
        setClickListeners()
    }

    override fun dismiss() {
        // Both show and dismiss act only when the call changes the showing state and
        // isActivityInvalid is false, so repeated calls do nothing.
        if (isShowing && !isActivityInvalid) {
            super.dismiss()
        }
    }

    override fun show() {
        if (!isShowing && !isActivityInvalid) {
            super.show()
        }
    }

    private fun findViews() {
        ivInsertScreen = rootView.findViewById(R.id.iv_insert_screen)
        rlInsertScreenGameInfo = rootView.findViewById(R.id.rl_insert_screen_game_info)
        ivInsertScreenGameIcon = rootView.findViewById(R.id.iv_insert_screen_game_icon)
        tvInsertGameTitle = rootView.findViewById(R.id.tv_insert_game_title)
        tvInsertGameLabel = rootView.findViewById(R.id.tv_insert_game_label)
        tvInsertGamePlayCount = rootView.findViewById(R.id.tv_insert_game_play_count)
        tvFastOpen = rootView.findViewById(R.id.tv_fast_open)
        ivCloseInsertScreen = rootView.findViewById(R.id.iv_close_insert_screen)
        ivCloseInsertScreen?.setClickAnim()
    }

    private fun setClickListeners() {
        arrayOf(
            ivInsertScreen,
            rlInsertScreenGameInfo,
            ivInsertScreenGameIcon,
            tvFastOpen,
            ivCloseInsertScreen
        ).forEach {
            it?.setOnClickListener(this)
        }
    }

    /**
     * Returns the dialog so show can be chained, e.g. bindData(bean, 2, drawable).show().
     */
    fun bindData(
        data: InsertScreenBean,
        position: Int,
        drawable: Drawable
    ): InsertScreenDialog {
        this.insertScreenBean = data
        this.position = position
        ivInsertScreen?.setImageDrawable(drawable)
        // An Animatable drawable stays on its first frame unless started here.
        if (drawable is Animatable) {
            drawable.start()
        }
        // The game panel is visible only for relateType 1 (GAME); any other value, unknown ones
        // included, hides it.
        if (InsertScreenType.findByValue(data.relateType) == InsertScreenType.GAME) {
            rlInsertScreenGameInfo?.visibility = View.VISIBLE
            val quickgame = data.quickgame
            ImageLoader.loadImageWithTransform(
                context,
                ivInsertScreenGameIcon,
                quickgame?.icon,
                R.drawable.mini_common_default_small_game_icon,
                DisplayHelper.dipToPxForContext(context, 9f)
            )
            tvInsertGameTitle?.text = quickgame?.gameName
            tvInsertGameLabel?.text = quickgame?.gameTypeLabel
            tvInsertGamePlayCount?.text =
                context.getString(R.string.mini_common_play_num, quickgame?.playCountDesc)
        } else {
            rlInsertScreenGameInfo?.visibility = View.GONE
        }
        return this
    }

    override fun onClick(v: View?) {
        val bean = insertScreenBean ?: return
        when (v?.id) {
            R.id.iv_insert_screen -> {
                dispatchInsertScreenType(bean)
                InsertScreenReporter.reportClick(bean, position)
                dismiss()
            }
            // The close button reports through reportShow and dismisses without opening anything.
            R.id.iv_close_insert_screen -> {
                InsertScreenReporter.reportShow(bean, position)
                dismiss()
            }
            // These always start the quick game whatever relateType is; their panel is only made
            // visible for GAME items.
            R.id.rl_insert_screen_game_info,
            R.id.iv_insert_screen_game_icon,
            R.id.tv_fast_open -> {
                launchQuickGame(bean)
                InsertScreenReporter.reportClick(bean, position)
                dismiss()
            }
            else -> {
                VLog.d(TAG, "click ${v?.id} error!")
            }
        }
    }

    /**
     * relateType 1 starts the quick game, 2 opens a web page and 4 a deeplink; any other value,
     * such as 3, is only logged, yet onClick still reports and dismisses.
     */
    private fun dispatchInsertScreenType(insertScreenBean: InsertScreenBean) {
        when (InsertScreenType.findByValue(insertScreenBean.relateType)) {
            InsertScreenType.GAME -> {
                launchQuickGame(insertScreenBean)
            }
            InsertScreenType.H5_ACTIVITY -> {
                openH5Activity(insertScreenBean)
            }
            InsertScreenType.DEEPLINK -> {
                openDeeplink(insertScreenBean)
            }
            else -> {
                VLog.d(TAG, "error insert screen type: ${insertScreenBean.relateType}")
            }
        }
    }

    private fun openH5Activity(insertScreenBean: InsertScreenBean) {
        val url = insertScreenBean.relateLink ?: return
        val redEnvelopeUrl =
            AppPreferences.getGlobalConfigBean().redEnvelopeUrl ?: ""
        val configRegex = Uri.parse(redEnvelopeUrl)
        val targetUri = Uri.parse(url)
        // A link matching the configured red-envelope URL under UriUtils.isPathPrefixMatch goes to
        // the envelope page; any other link opens the webview from the dialog's context.
        if (UriUtils.isPathPrefixMatch(targetUri, configRegex)) {
            VRouter.openPath(AppUtils.getApp(), PATH_ENVELOPE) {
                // The route starts from AppUtils.getApp() instead of the dialog's context, hence
                // FLAG_ACTIVITY_NEW_TASK. The first query parameter whose name contains "type" is
                // copied under the extra "type": for ...?actType=5 the extra is "5".
                interceptor = { intent ->
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra(EXTRA_KET_URL, url)
                    val key = targetUri.queryParameterNames.find { it.contains(EXTRA_KEY_TYPE) }
                    key?.apply {
                        intent.putExtra(EXTRA_KEY_TYPE, targetUri.getQueryParameter(this))
                    }
                }
            }
        } else {
            VRouter.openPath(context, PATH_WEBVIEW) {
                interceptor = { intent ->
                    intent.putExtra(EXTRA_KET_URL, url)
                }
            }
        }
    }

    private fun openDeeplink(insertScreenBean: InsertScreenBean) {
        var isInstalled = false
        insertScreenBean.pkgName?.let {
            isInstalled = AppLaunchHelper.isPackageInstalled(it, context.packageManager)
        }
        // A null pkgName counts as not installed, so the user sees a toast naming appName and
        // nothing opens.
        if (!isInstalled) {
            val msg = context.getString(
                R.string.mini_insert_screen_dialog_not_find_app,
                insertScreenBean.appName
            )
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            return
        }

        try {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(insertScreenBean.relateLink))
            // When no activity handles the link nothing happens; parse or launch exceptions are
            // logged instead of propagating.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            VLog.e(TAG, "parse deeplink error", e)
        }
    }

    private fun launchQuickGame(insertScreenBean: InsertScreenBean) {
        // Returns silently for beans without quickgame; otherwise passes its package, version,
        // orientation and download details to GameStartHelper with "m_insert_screen".
        val quickgame = insertScreenBean.quickgame ?: return
        GameStartHelper.startGame(
            context,
            quickgame.pkgName,
            quickgame.gameVersionCode,
            quickgame.screenOrient,
            quickgame.downloadUrl,
            quickgame.rpkCompressInfo,
            quickgame.rpkUrlType,
            "m_insert_screen",
            null
        )
    }

    private val isActivityInvalid: Boolean
        get() {
            // True only when the dialog's context is an Activity that is destroyed or finishing; a
            // null or non-Activity context counts as valid.
            val activity = context ?: return false
            if (activity is Activity) {
                return activity.isDestroyed || activity.isFinishing
            }
            return false
        }

    companion object {
        private const val TAG = "InsertScreenDialog"
        private const val PATH_ENVELOPE = "/envelope"
        private const val PATH_WEBVIEW = "/webview"
        /**
         * EXTRA_KEY_TYPE is both the substring searched for in query parameter names and the extra
         * key the match is copied to.
         */
        private const val EXTRA_KET_URL = "url"
        private const val EXTRA_KEY_TYPE = "type"
    }
}
