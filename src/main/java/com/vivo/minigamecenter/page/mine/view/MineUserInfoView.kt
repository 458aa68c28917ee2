/*
 * Renders the user-info header of the mine page. initViews inflates the layout once and fills the
 * nullable view fields, so a later call whose view id was not found simply skips that view. Clicks
 * on the avatar, nickname and phone views all go through onUserInfoClick, which checks the login
 * state, calls Callback and reports an event. The owning page then calls bindUserInfo with a
 * LoginBean to fill the text, images and accessibility descriptions, setRedPointMessage to toggle
 * the badge, and refreshTalneLixBackground to choose background drawables for the device type.
 */
package com.vivo.minigamecenter.page.mine.view

import accessibility.getSpokenNumber
import accessibility.setFormattedDescription
import accessibility.setNumberDescription
import accessibility.setDescriptionFromResource
import accessibility.setSuppressClickable
import accessibility.setTextAsDescription
import account2.LoginState
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.image.ImageLoader
import app.report.DataReportUtils
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.AccountMasker
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import com.torviria.core.utils.VNightModeUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.util.BuildVersion
import com.vivo.minigamecenter.core.util.WindowModeUtils
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import ui.ViewUtils
import java.util.HashMap
import tracking.GameReporter

/**
 * All three constructors call initViews, so the fields are set however the view is created,
 * whether from code or from XML.
 */
class MineUserInfoView : ExposureRelativeLayout {
    private var userInfoContainer: View? = null

    private var userInfoRoot: View? = null

    private var infoContentLayout: LinearLayout? = null

    private var avatarView: ImageView? = null

    private var nicknameView: TextView? = null

    private var phoneView: TextView? = null

    /**
     * Image entry that opens the "/talnelix" route; its height and image depend on the screen
     * style.
     */
    private var talneLixView: ImageView? = null

    /**
     * Badge text view; its visibility is also read when the entry is clicked, so the report
     * reflects whether the badge was showing at that moment.
     */
    private var redPointView: TextView? = null

    /**
     * May be null; a click with no callback still sends the report in onUserInfoClick.
     */
    var callback: Callback? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.mini_item_mine_info, this)
        userInfoContainer = findViewById(R.id.user_info_container)
        // Night mode is checked only once, here, so a later mode change does not update the mask
        // until the view is built again.
        findViewById<View>(R.id.night_status_bar_mask)?.let { bg ->
            bg.visibility = if (VNightModeUtils.isNightMode(bg.context)) VISIBLE else GONE
        }

        redPointView = findViewById(R.id.tv_msg)
        // The first apply styles the avatar and the second wires the click and talkback; the
        // null-safe chain skips both when the id is missing.
        avatarView = findViewById<ImageView>(R.id.iv_avatar)?.apply {
            ViewUtils.applyStyle(this, 0)
        }?.apply {
            setOnClickListener { onUserInfoClick() }
            setSuppressClickable(this)
            setDescriptionFromResource(this, R.string.talkback_page_mine_avatar)
        }

        talneLixView =
            findViewById<ImageView>(R.id.iv_pay_no_worry)?.apply {
                setLayoutParams(layoutParams.apply {
                    // selectByScreenStyle runs one of five lambdas for the current screen style:
                    // the first three give 28dp and the last two give 31dp.
                    height = DeviceUtils.selectByScreenStyle(context,
                        { DisplayHelper.dipToPx(28F) },
                        { DisplayHelper.dipToPx(28F) },
                        { DisplayHelper.dipToPx(28F) },
                        { DisplayHelper.dipToPx(31F) },
                        { DisplayHelper.dipToPx(31F) }
                    )
                })
            }
        userInfoRoot = findViewById(R.id.rl_user_info_container)
        talneLixView?.setOnClickListener {
            context?.let { VRouter.openPath(it, "/talnelix") }
            // Sends true only if setRedPointMessage last left the badge visible.
            GameReporter.reportRedPointState(redPointView?.visibility == VISIBLE)
        }

        nicknameView = findViewById<TextView>(R.id.tv_nickname)?.apply {
            setOnClickListener { onUserInfoClick() }
            setSuppressClickable(this)
            ViewUtils.applyStyle(this, 0)
        }

        phoneView = findViewById<TextView>(R.id.tv_phone)?.apply {
            setOnClickListener { onUserInfoClick() }
            ViewUtils.applyStyle(this, 0)
        }

        infoContentLayout = findViewById(R.id.ll_info_content)

        // On tablets only the first three screen styles get the compact layout, and the last two
        // keep the inflated one; this runs once at construction and is not reapplied later.
        if (DeviceUtils.isTablet) {
            val flatTimePortraitFullStyle = {
                userInfoRoot?.apply {
                    setPadding(0, 0, 0, 0)
                    // The height is reduced from its current value, so a root 100dp high becomes
                    // 84dp, matching the 16dp cut from the container's top margin below.
                    layoutParams.height = layoutParams.height - DisplayHelper.dipToPx(16F)
                }
                (userInfoContainer?.layoutParams as RelativeLayout.LayoutParams).apply {
                    topMargin = topMargin - DisplayHelper.dipToPx(16F)
                }
                (infoContentLayout?.layoutParams as RelativeLayout.LayoutParams).marginStart =
                    (DisplayHelper.dipToPx(14F))
                Unit
            }
            DeviceUtils.selectByScreenStyle(context,
                { flatTimePortraitFullStyle() },
                { flatTimePortraitFullStyle() },
                { flatTimePortraitFullStyle() },
                {},
                {})
        }

        setDataProvider(MineUserInfoDataProvider())
    }

    /**
     * Public, so the owner can trigger it directly. Login is checked at click time: is_launch is
     * "1" when logged in and "0" otherwise, and the event is sent right away in both cases.
     */
    fun onUserInfoClick() {
        val extras = HashMap<String, String>()
        if (LoginState.isLoggedIn()) {
            callback?.onLoggedIn()
            extras["is_launch"] = "1"
        } else {
            callback?.onLoggedOut()
            extras["is_launch"] = "0"
        }

        DataReportUtils.traceImmediateEvent("010|002|01|113", 2, extras)
    }

    /**
     * Null or "" hides the badge; any other text, such as "3", is shown as is.
     */
    fun setRedPointMessage(message: String?) {
        if (message.isNullOrEmpty()) {
            redPointView?.visibility = GONE
        } else {
            redPointView?.visibility = VISIBLE
            redPointView?.text = message
        }
    }

    fun bindUserInfo(userInfo: LoginBean) {
        avatarView?.let {
            ImageLoader.loadImageWithCircle(
                it.context,
                avatarView,
                userInfo.biggerAvatar,
                R.drawable.mini_mine_default_avatar
            )
        }

        // With a nickname, the name is shown at 17sp and the phone line is made visible; without
        // one, the login prompt is shown at 18sp and the phone line is hidden.
        if (null != nicknameView) {
            if (!TextUtils.isEmpty(userInfo.nickName)) {
                nicknameView?.text = userInfo.nickName
                if (null != phoneView) phoneView?.visibility = View.VISIBLE
                nicknameView?.setTextSize(17F)
            } else {
                nicknameView?.setText(R.string.mini_mine_login)
                if (null != phoneView) phoneView?.visibility = View.GONE
                nicknameView?.setTextSize(18F)
            }
        }

        // This runs after the nickname branch, so an empty phone number hides phoneView even when
        // a nickname was present. With an empty nickname, the ID text is still set but the view
        // stays hidden. The ?: "" only satisfies the type, because emptiness was already checked.
        if (null != phoneView && !TextUtils.isEmpty(userInfo.phoneNumb)) {
            phoneView?.text =
                buildString {
                    // The result is the ID label followed by the masked account from
                    // AccountMasker.
                    append(phoneView?.resources?.getString(R.string.mini_mine_id))
                    append(AccountMasker.maskAccount(userInfo.phoneNumb ?: ""))
                }
        } else {
            phoneView?.visibility = View.GONE
        }

        // This reads nicknameView's text after it was set above, so it must stay after the
        // nickname branch; without a nickname, the fixed default description is used.
        if (!TextUtils.isEmpty(userInfo.nickName)) {
            userInfoContainer?.let { setFormattedDescription(it,
                R.string.talkback_page_mine_all_info,
                nicknameView?.text,
                phoneView?.let { getSpokenNumber(it) }
            ) }
        } else {
            userInfoContainer?.let { setDescriptionFromResource(it, R.string.talkback_page_mine_all_info_default) }
        }
        // Per-view descriptions are applied last so they describe the text just bound.
        nicknameView?.let { setTextAsDescription(it) }
        phoneView?.let { setNumberDescription(it) }
    }

    /**
     * Does nothing when the entry view is missing, and in that case the root background is left
     * unchanged too. Tablets choose by screen style; other devices choose by the foldable check,
     * then by BuildVersion.isMarshmallow.
     */
    fun refreshTalneLixBackground() {
        val tablet = DeviceUtils.isTablet
        val foldable = DeviceUtils.isFoldableFullscreenByContext(context)
        talneLixView?.let {
            if (tablet) {
                DeviceUtils.selectByScreenStyle(context,
                    {
                        userInfoRoot?.setBackgroundResource(R.drawable.mini_mine_bg_user_info_pad)
                        it.setImageResource(R.drawable.mini_mine_pay_no_worry_enter_bg_pad)
                    },
                    {

                        // In this screen style, split-screen mode uses the _pad background and
                        // full window uses _pad_land, while the entry image is the same in both.
                        if (WindowModeUtils.isSplitScreenMode(ActivityUtils2.getActivity(context))) {
                            userInfoRoot?.setBackgroundResource(R.drawable.mini_mine_bg_user_info_pad)
                        } else {
                            userInfoRoot?.setBackgroundResource(R.drawable.mini_mine_bg_user_info_pad_land)
                        }

                        it.setImageResource(R.drawable.mini_mine_pay_no_worry_enter_bg_pad)
                    },
                    {
                        userInfoRoot?.setBackgroundResource(R.drawable.mini_mine_bg_user_info_pad_land)
                        it.setImageResource(R.drawable.mini_mine_pay_no_worry_enter_bg_pad)
                    },
                    {
                        userInfoRoot?.setBackgroundResource(R.drawable.mini_mine_bg_user_info_fold)
                        it.setImageResource(R.drawable.mini_mine_pay_no_worry_enter_bg_fold)
                    },
                    {
                        userInfoRoot?.setBackgroundResource(R.drawable.mini_mine_bg_user_info)
                        it.setImageResource(R.drawable.mini_mine_pay_no_worry_enter_bg)
                    })
            } else {
                if (foldable) {
                    userInfoRoot?.setBackgroundResource(R.drawable.mini_mine_bg_user_info_fold)
                    it.setImageResource(R.drawable.mini_mine_pay_no_worry_enter_bg_fold)
                } else {
                    // When the flag is true, the root gets a solid colour instead of a drawable;
                    // the entry image is the same either way.
                    if (BuildVersion.isMarshmallow) {
                        userInfoRoot?.setBackgroundColor(Color.parseColor("#FFF8B1"))
                    } else {
                        userInfoRoot?.setBackgroundResource(R.drawable.mini_mine_bg_user_info)
                    }
                    it.setImageResource(R.drawable.mini_mine_pay_no_worry_enter_bg)
                }
            }
        }
    }

    /**
     * Called from onUserInfoClick: onLoggedIn when LoginState reports a logged-in user at click
     * time, onLoggedOut otherwise.
     */
    interface Callback {
        fun onLoggedOut()

        fun onLoggedIn()
    }
}
