/*
 * Builds the settings screen, with rows for the update check, about and help, plus three toggles.
 * The toggles take their starting states from SwitchPreferences, and their changes go to listener
 * objects built with this activity. Each row click reports a click event and then acts. Every
 * resume reports exposure events for the items on screen. Three string status values, all starting
 * at "1", are held here behind public setters and getters. The help row opens the FAQ route and
 * passes the help-center address as its url extra.
 */
package com.vivo.minigamecenter.page.mine.setting

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseMVPActivity
import com.vivo.minigamecenter.widgets.HeaderTitleView
import com.vivo.minigamecenter.widgets.moveboolbutton.BbkMoveBoolButton
import app.mini.game.common.config.GlobalConfigManager
import app.mini.game.core.upgrade.UpdateManager
import app.mini.game.core.util.ResUtils
import app.mini.game.core.util.report.event.EventReporter
import app.mini.game.page.mine.setting.DesktopSwitchListener
import app.mini.game.page.mine.setting.MessageSwitchListener
import app.mini.game.page.mine.setting.SettingPresenter
import app.mini.game.page.mine.setting.SettingView
import app.mini.game.page.mine.setting.WeeklySwitchListener
import app.mini.game.preference.SwitchPreferences
import app.router.VRouter
import com.vivo.minigamecenter.routerapi.solution.navigation

/**
 * <p> 设置页面
 */
class SettingActivity : BaseMVPActivity<SettingPresenter>(), SettingView, View.OnClickListener {

  private var titleView: HeaderTitleView? = null
  private var toggleThreeLayout: LinearLayout? = null
  private var updateLayout: LinearLayout? = null
  private var aboutLayout: LinearLayout? = null
  private var faqContainer: RelativeLayout? = null
  private var voiceMessageButton: BbkMoveBoolButton? = null
  private var voiceWeeklyButton: BbkMoveBoolButton? = null
  private var voiceDesktopButton: BbkMoveBoolButton? = null
  private var splitLine : View? = null
  private var versionText : TextView? = null

  /**
   * These are set and read only through the public accessors below; no other code in this class
   * uses them.
   */
  private var messageStatus = "1"
  private var weeklyStatus = "1"
  private var desktopStatus = "1"

  /**
   * Created with the activity when it is constructed, before initView attaches them to the
   * buttons.
   */
  private val messageListener: MessageSwitchListener = MessageSwitchListener(this)
  private val weeklyListener: WeeklySwitchListener = WeeklySwitchListener(this)

  private val desktopListener : DesktopSwitchListener = DesktopSwitchListener(this)

  override fun getLayoutId(): Int {
    return R.layout.mini_game_setting_activity_view
  }

  override fun initView() {
    titleView = findViewById(R.id.setting_head_title)
    toggleThreeLayout = findViewById(R.id.lly_toggle_button_three)
    updateLayout = findViewById(R.id.lly_update)
    aboutLayout = findViewById(R.id.lly_about)
    faqContainer = findViewById(R.id.lly_faq_container)
    voiceMessageButton = findViewById(R.id.btn_voice_message)
    voiceWeeklyButton = findViewById(R.id.btn_voice_weekly)
    voiceDesktopButton = findViewById(R.id.btn_voice_desktop)
    splitLine = findViewById(R.id.first_split_line_two)
    versionText = findViewById(R.id.tv_present_version)
    titleView!!.setTitleText(ResUtils.getString(R.string.mini_mine_settings))

    // Shows the present-version label, a space and the version name, such as "<label> 1.2.0"; if
    // the package lookup fails, the text stays as the layout defines it.
    val versionInfo = getVersionInfo(this)
    if (versionInfo != null) {
      val builder = StringBuilder()
      builder.append(ResUtils.getString(R.string.mini_mine_present)).append(" ")
        .append(versionInfo["appVersionName"])
      versionText!!.text = builder.toString()
    }
    updateLayout!!.setOnClickListener(this)
    aboutLayout!!.setOnClickListener(this)
    faqContainer!!.setOnClickListener(this)
    voiceMessageButton!!.setOnCheckedChangeListener(messageListener)
    voiceWeeklyButton!!.setOnCheckedChangeListener(weeklyListener)
    voiceDesktopButton!!.setOnCheckedChangeListener(desktopListener)
    // The toggle positions are restored from SwitchPreferences each time the view is built, after
    // the listeners are attached.
    voiceMessageButton!!.setChecked(SwitchPreferences.isMessageOn())
    voiceWeeklyButton!!.setChecked(SwitchPreferences.isWeeklyOn())
    voiceDesktopButton!!.setChecked(SwitchPreferences.isDesktopBadgeOn())

    if (!GlobalConfigManager.getConfig()!!.ignoreDesktopBadge && "common" != "common") {
      toggleThreeLayout!!.visibility = View.VISIBLE
      splitLine!!.visibility = View.VISIBLE
    } else {
      toggleThreeLayout!!.visibility = View.GONE
      splitLine!!.visibility = View.GONE
    }
  }

  override fun initData() {
    initBase()
  }

  override fun createPresenter(): SettingPresenter {
    return SettingPresenter(this, this)
  }

  override fun onClick(v: View) {
    when(v.id) {
      R.id.lly_update -> {
        // Each branch reports its click event first and then performs its action.
        EventReporter.reportClick("011|003|01|113", 2, HashMap())
        UpdateManager.getInstance().checkUpdate(this)
      }

      R.id.lly_about -> {
        EventReporter.reportClick("011|004|01|113", 2, HashMap())
        VRouter.navigation(this, "/about")
      }

      R.id.lly_faq_container -> {
        EventReporter.reportClick("011|001|01|113", 2, HashMap())
        VRouter.navigation(this, "/faq") {
          // The FAQ page reads this url extra when its intent is not a VIEW action, and this
          // address's host makes that page hide its title bar.
          interceptor = { intent ->
            intent.putExtra("url", "https://faq.helpdesk.example/faqstatic/index.html?appCode=minigame")
          }
        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Releases the update manager, which checkUpdate may have used from this screen.
    UpdateManager.getInstance().release()
  }

  override fun onResume() {
    super.onResume()
    // Exposure events fire on every resume, not only on first display, so returning from a
    // sub-page reports them again.
    reportFaqShow()
    reportVoiceReceiveShow()
    reportUpdateShow()
    reportAboutShow()
    reportWeeklyShow()
    // The desktop badge exposure is reported only when the global config does not ignore it;
    // getConfig must not return null here.
    if (!GlobalConfigManager.getConfig()!!.ignoreDesktopBadge) {
      reportDesktopBadgeShow()
    }
  }

  private fun reportFaqShow() {
    EventReporter.reportExposure("011|001|02|113", 1, null)
  }

  private fun reportVoiceReceiveShow() {
    val params = HashMap<String, String>()
    // The value is read at resume time, so it reflects the latest stored toggle: "1" when messages
    // are on, otherwise "0".
    params["is_receive"] = if (SwitchPreferences.isMessageOn()) "1" else "0"
    EventReporter.reportExposure("011|002|02|113", 1, params)
  }

  private fun reportUpdateShow() {
    EventReporter.reportExposure("011|003|02|113", 1, null)
  }

  private fun reportAboutShow() {
    EventReporter.reportExposure("011|004|02|113", 1, null)
  }

  private fun reportWeeklyShow() {
    EventReporter.reportExposure("011|005|02|113", 1, null)
  }

  private fun reportDesktopBadgeShow() {
    EventReporter.reportExposure("011|006|02|113", 1, null)
  }

  public fun setMessageStatus(status : String) {
    this.messageStatus = status
  }

  public fun setWeeklyStatus(status : String) {
    this.weeklyStatus = status
  }

  public fun setDesktopStatus(status : String) {
    this.desktopStatus = status
  }

  public fun getMessageStatus()  : String{
    return this.messageStatus
  }

  public fun getWeeklyStatus() : String{
    return this.weeklyStatus
  }

  public fun getDesktopStatus() : String {
    return this.desktopStatus
  }

  companion object {
    /**
     * Returns both values as strings, so versionName 1.2.0 and versionCode 120 give
     * {appVersionName=1.2.0, currentVersionCode=120}; returns null when the package manager cannot
     * find this package.
     */
    fun getVersionInfo(ctx: Context): HashMap<String, String>? {
      val map = HashMap<String, String>()
      val manager = ctx.packageManager
      try {
        val info = manager.getPackageInfo(ctx.packageName, 0)
        val versionName = info.versionName
        val versionCode = info.versionCode.toString()
        map["appVersionName"] = versionName
        map["currentVersionCode"] = versionCode
        return map
      } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
      }
      return null
    }
  }
}
