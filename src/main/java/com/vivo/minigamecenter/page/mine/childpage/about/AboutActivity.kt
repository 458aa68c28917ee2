package com.vivo.minigamecenter.page.mine.childpage.about

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import ui.ViewUtils
import app.res.DrawableUtils
import app.router.VRouter
import app.router.dsl.openPath
import app.ui2.DoubleClickChecker
import app.util5.AgreementUrls
import app.util5.AppLaunchHelper
import app.util5.WebCommonHelper
import about.AboutPreferenceFragment
import about.GyButtonReporter
import about.WebLinkSpan
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.about.ClickableSpanTextView
import com.torviria.widget.about.VAboutView
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseActivity2

class AboutActivity: BaseActivity2() {

    private var aboutView: VAboutView? = null

    companion object {

        // 点击备案号后打开的页面地址
        private const val ACTIVITY_URL = "https://zhan.minigames.example/gameactivity/wk24040184a838cb"
    }

    override fun getLayoutId(): Int {
        return R.layout.mini_activity_about
    }

    /**
     * Returns true only on ROM versions below 15, and applyStatusBarStyle splits on the same
     * threshold. For example, 14.5 returns true here and uses applyStatusBarColor, while 15.0
     * returns false and uses the web status bar style.
     */
    override fun isNavigationBarVisible(): Boolean {
        return VRomVersionUtils.getMergedRomVersion(this) < 15.0f
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initViews()
    }

    override fun applyStatusBarStyle() {
        if (VRomVersionUtils.getMergedRomVersion(this) >= 15.0f) {
            WebCommonHelper.setStatusBarStyle(this, true)
        } else {
            applyStatusBarColor()
        }
    }

    private fun initViews() {

        // findViewById may return null, and every later step uses safe calls, so a missing view
        // simply skips them.
        aboutView = findViewById<VAboutView>(R.id.about_view)?.apply {
            setTitleBarText(getString(R.string.mini_mine_about))
        }

        aboutView?.setNavigationContentDescription(getString(R.string.talkback_btn_back))
        aboutView?.setNavigationOnClickListener {
            closeActivity()
        }

        setAppIcon(aboutView)
        setAppName(aboutView)
        setAppVersion(aboutView)
        setAgreementText(aboutView)
        setCopyRight()
        setRegistrationNumber()

        // Replaces whatever is in the container with a new preference fragment. Because commit is
        // asynchronous, the fragment is not yet attached when this method returns.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.vigour_preference_container, AboutPreferenceFragment())
            commit()
        }
        aboutView?.R(true)

        // 协议区域文字颜色设置
        val agreementPolicyView = aboutView?.agreementPolicyView
        // Only a ClickableSpanTextView gets the fixed secondary color, with system color following
        // turned off.
        if (agreementPolicyView is ClickableSpanTextView) {
            agreementPolicyView.setFollowSystemColor(false)
            agreementPolicyView.setDefaultColor(ColorUtils.getColorFromResource(R.color.mini_widgets_secondary_color))
        }

        GyButtonReporter.reportClose()
    }

    private fun setAgreementText(aboutView: VAboutView?) {
        val openSourceText = SpannableString(resources.getString(R.string.mini_about_open_source_declaration))
        // The version name and night mode are read when the screen is built, so the address
        // reflects that moment. The skin value is empty outside night mode.
        val openSourceUrl = "https://ospo.minigames.example/outer/license/v2/detail?" +
                "name=com.vivo.minigamecenter&version=${AppLaunchHelper.getVersionName(this, packageName)}&" +
                "platform=phone&type=inner&language=zh_CN&skin=${if (ViewUtils.isNightMode(this)) "night" else ""}"
        // Each span covers its whole text, so the full phrase is clickable.
        openSourceText.setSpan(WebLinkSpan(openSourceUrl) { onOpenSourceClick() }, 0, openSourceText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val privacyText = SpannableString(resources.getString(R.string.mini_about_privacy))
        val privacyUrl = AgreementUrls.getPolicyUrl()
        privacyText.setSpan(
            WebLinkSpan(privacyUrl) {
                onPrivacyClick()
            }, 0, privacyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val protocolText = SpannableString(resources.getString(R.string.mini_about_protocol))
        val protocolUrl = AgreementUrls.getUserUrl()
        protocolText.setSpan(
            WebLinkSpan(protocolUrl) {
                onProtocolClick()
            }, 0, protocolText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Reads as the open source declaration, a line break, then the privacy text and the user
        // agreement joined by the "and" string.
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(openSourceText)
        spannableStringBuilder.append("\n")
        spannableStringBuilder.append(privacyText)
        spannableStringBuilder.append(resources.getString(R.string.mini_about_and))
        spannableStringBuilder.append(protocolText)
        aboutView?.setAgreementPolicy(spannableStringBuilder)
    }

    private fun setAppIcon(aboutView: VAboutView?) {
        // Stops without touching the view when the drawable cannot be loaded.
        val drawable = DrawableUtils.getDrawable(this, R.drawable.mini_widgets_common_app_icon) ?: return
        aboutView?.setAppIcon(drawable)
    }

    private fun setAppName(aboutView: VAboutView?) {
        //获取当前app的名字
        val appName: CharSequence? = AppLaunchHelper.getSelfAppLabel(this)
        // A null or empty label falls back to the app name string resource.
        if (appName == null || appName.toString().isEmpty()) {
            aboutView?.setAppName(getString(R.string.mini_app_name))
        } else {
            aboutView?.setAppName(appName.toString())
        }
    }

    private fun setAppVersion(aboutView: VAboutView?) {
        aboutView?.setAppVersion(String.format(resources.getString(R.string.mini_about_version),
            AppLaunchHelper.getVersionName(this, packageName)))
    }

    private fun setCopyRight() {
        aboutView?.copyRightView?.visibility = View.VISIBLE
        aboutView?.copyRightView?.text = getString(R.string.mini_about_company)
    }

    private fun setRegistrationNumber() {
        aboutView?.P(getString(R.string.mini_about_registration_number)) {
            onRegistrationClick()
        }
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * Each agreement link handler only reports its button and returns false; the open-source
     * handler reports nothing.
     */
    private fun onPrivacyClick(): Boolean {
        GyButtonReporter.reportBtnTwo()
        return false
    }

    private fun onProtocolClick(): Boolean {
        GyButtonReporter.reportBtnThree()
        return false
    }

    private fun onOpenSourceClick(): Boolean {
        return false
    }

    private fun onRegistrationClick() {
        // Returns early when the checker reports a double click, so rapid taps open the page only
        // once.
        if (DoubleClickChecker.isDoubleClick()) {
            return
        }
        // Opens the webview route with the fixed registration page address as the url extra and
        // enableFontMultiple set.
        VRouter.openPath(this, "/webview") {
            interceptor = { intent: Intent ->
                intent.putExtra("url", ACTIVITY_URL)
                intent.putExtra("enableFontMultiple", true)
            }
        }
    }
}
