/*
 * Builds a notification settings screen with two groups of switches: in-app message switches and
 * hybrid pop-up push switches. Each group is generated in code from a fixed item list and added
 * under a category loaded from XML. A toggle only sends the change to the view model. Its LiveData
 * and flows then report results, and the observers and collectors here set each switch's checked
 * state, summary and subtitle color, or show a toast on failure. Each category header becomes a
 * permission prompt while notifications are off and is cleared once they are on; tapping the
 * prompt enables pushes or opens system notification settings.
 */
package com.vivo.minigamecenter.page.mine.childpage.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.D
import androidx.preference.h
import androidx.preference.i
import androidx.preference.subtitleView
import androidx.preference.summaryView
import androidx.preference.titleView
import androidx.preference.visiblePreference
import androidx.recyclerview.widget.RecyclerView
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.util.BuildVersion
import com.vivo.minigamecenter.core.util.PermissionUtil
import com.vivo.minigamecenter.core.util.PreferencesUtils
import com.vivo.minigamecenter.core.util.SymbolDrawUtils
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.page.mine.childpage.setting.viewmodel.PushSettingViewModel
import pushitem.HybridPushItem
import pushitem.PushSwitchItem
import pushitem.PushSwitchSummary
import settings.NotificationSettingNavigator
import app.report.system.SysMessageReport
import app.util5.DisplayHelper
import app.util5.PushSwitchManager
import app.util5.WorkerThread
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class PushSettingFragment : PreferenceFragmentCompat() {
    private val viewModel: PushSettingViewModel by viewModels()

    /**
     * Filled in switchItems order, so an index into switchItems also addresses this list;
     * setSwitchChecked depends on that alignment.
     */
    private val switchPreferences = ArrayList<CustomSwitchPreference>()
    /**
     * Filled in hybridItems order; updateHybridPreference finds an index by pushType in
     * hybridItems and reads this list at the same position.
     */
    private val hybridPreferences = ArrayList<SwitchPreference>()

    /**
     * An item's position is the index sent to updateUserSwitch and returned in successResult and
     * failureResult. Its switchId is matched against ids in userSwitches, and its storageKey is
     * where setSwitchChecked writes the state.
     */
    private val switchItems = listOf(
        PushSwitchItem("ticket", "小游戏礼券消息",
            "key_ticket", "push_ticket_message",
            "礼券待领、礼券到账、礼券过期及礼券活动提醒",
            "关闭后无法收到礼券待领、礼券到账、礼券过期及礼券活动提醒，建议开启",
            "小游戏礼券消息开关开启", "小游戏礼券消息开关关闭"),
        PushSwitchItem("gift_pack", "小游戏礼包消息",
            "key_gift_pack", "push_gift_pack",
            "礼包待领、礼包到账、礼包活动提醒",
            "关闭后无法收到礼包待领、礼包到账、礼包活动提醒，建议开启",
            "小游戏礼包消息开关开启", "小游戏礼包消息开关关闭"),
        PushSwitchItem("sign", "积分签到与积分领取",
            "key_sign", "push_sign_in",
            "积分签到、积分领取、积分任务提醒",
            "关闭后无法收到积分签到、积分领取、积分任务提醒，建议开启",
            "积分签到与积分领取开关开启", "积分签到与积分领取开关关闭"),
        PushSwitchItem("ad_free", "免广告特权使用期限提醒",
            "key_free", "push_ad_free",
            "免广告特权到期提醒",
            "关闭后无法收到免广告特权到期提醒，建议开启",
            "免广告特权使用期限提醒开关开启", "免广告特权使用期限提醒开关关闭"),
        PushSwitchItem("game_update", "在玩游戏更新提醒",
            "key_game_update", "push_recent_game_update",
            "你当前在玩的游戏有更新向你推送消息",
            "关闭后你在玩的游戏有更新将无法向你推送消息，建议开启",
            "在玩游戏更新提醒开关开启", "在玩游戏更新提醒开关关闭")
    )

    /**
     * Matched by pushType against the first element of each pair emitted by pushSwitchFlow and
     * errorFallbackFlow; the same pushType is sent to updatePushSwitch.
     */
    private val hybridItems = listOf(
        HybridPushItem("cache_game", "无网可玩小游戏提醒",
            "key_no_net_push_set", "在手机弱网或无网时提醒可玩无网小游戏",
            "关闭后在弱网或无网场景将无法收到无网小游戏通知，建议开启",
            "无网可玩小游戏提醒开关开启", "无网可玩小游戏提醒开关关闭"),
        HybridPushItem("hot_game", "近期热门小游戏推荐",
            "key_recommend_push_set", "为你推荐你可能喜欢的小游戏",
            "关闭后将无法为你推荐你可能喜欢的小游戏，建议开启",
            "近期热门小游戏推荐开关开启", "近期热门小游戏推荐开关关闭")
    )

    /**
     * Each flag lets updateCategoryStyle call reportDismiss at most once for its category. onPause
     * sets the flags and onResume clears them.
     */
    private var appReported: Boolean = false
    private var hybridReported: Boolean = false

    /**
     * 应用推送分类
     */
    private var appCategory: PreferenceCategory? = null

    /**
     * 快应用框架服务分类
     */
    private var hybridCategory: PreferenceCategory? = null

    /**
     * 通知权限是否开启
     */
    private var permissionGranted: Boolean = true

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The vendor fork's r1(true) (its list style) has no member in the served PreferenceFragmentCompat.
        // Read before the preferences are built so that onResume and bindCategoryClick compare
        // against a known starting value.
        permissionGranted = PermissionUtil.isNotificationAllowed(context)
        // Must run before the findPreference calls, and those must run before the create methods.
        // Otherwise the categories are null and the ?. calls skip adding the switches without any
        // error.
        setPreferencesFromResource(R.xml.mini_push_setting_preference, rootKey)

        appCategory = findPreference("app_push_setting")
        hybridCategory = findPreference("hybrid_push_setting")

        createSwitchPreferences()
        createHybridPreferences()
    }

    override fun onCreateRecyclerView(
        inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?
    ): RecyclerView {
        // 禁用动画
        val recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState)
        recyclerView.itemAnimator = null
        return recyclerView
    }


    override fun onPause() {
        super.onPause()

        // While paused, header restyling sends no reportDismiss.
        appReported = true
        hybridReported = true
    }

    override fun onResume() {
        super.onResume()
        // Results are delivered to the observers registered in onViewCreated, not returned here.
        viewModel.loadUserSwitches()
        viewModel.loadPushSettings()

        // The header is rebuilt only when the permission differs from the last recorded value.
        // Example: the value was true, and the user turns notifications off in system settings and
        // comes back; granted is then false, so the app category shows the hint and its switches
        // are disabled.
        val granted = PermissionUtil.isNotificationAllowed(context)
        if (permissionGranted != granted) {
            permissionGranted = granted
            if (granted) {
                appCategory?.let {
                    resetCategory(it) //重置子项可点击性
                }
            } else {
                appCategory?.let {
                    showPermissionHint(it, "vivo小游戏")
                }
            }
        }
        // Cleared only after the branch above, so a hint shown during this onResume sends no
        // reportDismiss (the flags are still true from onPause); the next header binding reports
        // once.
        appReported = false
        hybridReported = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so they can only be registered once the view exists.
        observeViewModel()
        observeHybridPushStates()
        // The lambda reads permissionGranted when it runs, not when it is bound here.
        bindCategoryClick(appCategory, "vivo小游戏")
    }

    @Suppress("DEPRECATION")
    private fun createSwitchPreferences() {
        // The index is captured by the listener, so the view model's result names the same switch.
        switchItems.forEachIndexed { index, item ->
            context?.run {
                val preference = CustomSwitchPreference(this).apply {
                    setKey(item.key)
                    setTitle(item.title)
                    setPersistent(true)

                    // Sets the summary and color from the preference's current checked value;
                    // setSwitchChecked applies them again once server data arrives.
                    bindSwitchPreference(this, item, isChecked)

                    //开关的单击事件监听
                    setOnPreferenceChangeListener { _, newValue ->
                        val enabled = newValue as Boolean
                        // The confirmed state comes back later through successResult or
                        // failureResult; on failure the switch is set back and a toast is shown.
                        viewModel.updateUserSwitch(index, item.switchId, enabled)
                        // 上报用户的点击行为
                        SysMessageReport.reportClick(enabled, item.title)
                        // 返回 true 表示将值保存到 SharedPreferences
                        // 返回 false 表示不保存值，避免本地状态与服务器数据不同步的问题
                        true
                    }
                }
                switchPreferences.add(preference)
                appCategory?.addPreference(preference)
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun createHybridPreferences() {
        // No index is captured here; hybrid results are matched back by pushType.
        hybridItems.forEach { item ->
            context?.run {
                val preference = CustomSwitchPreference(this).apply {
                    setKey(item.key)
                    setTitle(item.title)
                    setPersistent(true)

                    // 处理弹窗提醒类的推送开关
                    setOnPreferenceChangeListener { _, newValue ->
                        val enabled = newValue as Boolean
                        // The result comes back through pushSwitchFlow or, on failure,
                        // errorFallbackFlow, keyed by this pushType.
                        viewModel.updatePushSwitch(enabled, item.pushType)
                        SysMessageReport.reportClick(enabled, item.title)

                        // 返回 true 表示将值保存到 SharedPreferences
                        // 返回 false 表示不保存值，避免本地状态与服务器数据不同步的问题
                        true
                    }
                }
                hybridPreferences.add(preference)
                hybridCategory?.addPreference(preference)
            }
        }
    }

    /**
     * 收集ViewModel中存储的暂存开关状态值并更新UI
     */
    private fun observeHybridPushStates() {
        // Each collect suspends for as long as its flow runs, so each flow needs its own launch;
        // with one coroutine the second collect would never start. Both are cancelled with the
        // view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pushSwitchFlow.collect(HybridPushStateCollector(this@PushSettingFragment))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.errorFallbackFlow.collect(HybridPushPairCollector(this@PushSettingFragment))
        }

        // "1" clears the hybrid header, "0" shows the permission hint, and any other value shows
        // the settings tip. In each branch the same method is called directly and again in the
        // lambda passed to D.
        viewModel.engineNoticeEnable.observe(viewLifecycleOwner) { value ->
            when (value) {
                "1" -> {
                    hybridCategory?.let {
                        resetCategory(it)
                        it.D { _ ->
                            resetCategory(it)
                        }
                    }
                }

                "0" -> {
                    hybridCategory?.let {
                        showPermissionHint(it, "快应用框架服务")
                        it.D { _ ->
                            showPermissionHint(it, "快应用框架服务")
                        }
                    }
                }

                else -> {
                    hybridCategory?.let {
                        showPermissionTip(it)
                        it.D { _ ->
                            showPermissionTip(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Summary and subtitle color both follow enabled: the onSummary text with the left gray color
     * when on, the offSummary text with the secondary color when off.
     */
    private fun bindSwitchPreference(
        preference: SwitchPreference, summary: PushSwitchSummary, enabled: Boolean
    ) {
        preference.setSummary(if (enabled) summary.onSummary else summary.offSummary)
        val subtitleColor = if (enabled) {
            ColorUtils.getColorFromResource(R.color.mini_settings_left_gray)
        } else {
            ColorUtils.getColorFromResource(R.color.mini_widgets_secondary_color)
        }
        // 列表项视图尚未创建时，等视图绑定后再设置颜色
        if (preference.h() == null) {
            preference.D { _ ->
                setSubtitleColor(preference, subtitleColor)
            }
        } else {
            setSubtitleColor(preference, subtitleColor)
        }
    }

    private fun setSubtitleColor(preference: SwitchPreference, subtitleColor: Int) {
        // Both non-null assertions throw if the value is null; bindSwitchPreference makes the
        // direct call only after h() returned non-null.
        preference.h()!!.subtitleView!!.setTextColor(subtitleColor)
    }

    private fun setSwitchChecked(index: Int, checked: Boolean, report: Boolean = true) {
        // Rejects -1, which the userSwitches observer passes for an id not found in switchItems,
        // and any index beyond either list; such calls change nothing.
        if (index < 0 || index >= switchItems.size || index >= switchPreferences.size) return

        val item = switchItems[index]
        val preference = switchPreferences[index] ?: return
        preference.setChecked(checked) //设置开关是否选中对应value的值
        bindSwitchPreference(preference, item, checked)
        // The default report=true means every observer update also stores the state under
        // storageKey. The write is posted to the worker thread rather than done on the main
        // thread.
        if (report) {
            WorkerThread.post {
                PreferencesUtils.putBoolean(
                    BaseApplication.getAppContext(), item.storageKey, checked
                )
            }
        }
    }

    private fun updateHybridPreference(status: String, checked: Boolean) {
        // Uses the first item with a matching pushType; an unknown type gives -1 and is ignored.
        val index = hybridItems.indexOfFirst { it.pushType == status }
        if (index != -1 && index < hybridPreferences.size) {
            val item = hybridItems[index]
            val preference = hybridPreferences[index]
            preference?.setChecked(checked)
            preference?.let { bindSwitchPreference(it, item, checked) }
        }
    }

    /**
     * With hasPermission true (settings tip), the summary is "去设置" and the children stay enabled.
     * With the default false, the summary is "直接开启" if isAgreed is true or "去开启" if not, and every
     * visible child is disabled.
     */
    private fun updateCategoryStyle(preferenceCategory: PreferenceCategory, hasPermission: Boolean = false) {
        val agreedBoolean = PermissionUtil.isAgreed(preferenceCategory.context)
        var summary = ""
        if (hasPermission) {
            summary = "去设置"
        } else {
            summary = if (agreedBoolean) "直接开启" else "去开启"
        }
       preferenceCategory.setSummary(summary)
        // When heading is null, none of the view styling, click handling or dismiss reporting
        // happens; only the summary and the children's enabled state are applied.
        val heading = preferenceCategory.i()
        heading?.let {
            val title = heading.titleView
            title?.let {
                val drawable = SymbolDrawUtils.createSymbolDrawable(
                    title,
                    SymbolDrawUtils.size16,
                    1060968,
                    R.color.mini_push_setting_icon_color,
                    R.drawable.mini_push_setting_icon_detail,
                    0,
                    5,
                    true
                )
                title.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                title.compoundDrawablePadding = DisplayHelper.dipToPx(10f)
                title.setTextColor(ColorUtils.getColorFromResource(R.color.mini_push_setting_title_color))
            }

            val subtitle = heading.summaryView
            subtitle?.let {
                subtitle.setTextColor(ColorUtils.getColorFromResource(R.color.mini_widgets_secondary_color))
                // A trailing arrow is shown in the settings-tip case or when isAgreed is false, so
                // the "直接开启" case has no arrow.
                subtitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, if (hasPermission) SymbolDrawUtils.createSymbolDrawable(
                    subtitle,
                    SymbolDrawUtils.size16,
                    1062184,
                    R.color.mini_widgets_secondary_color,
                    R.drawable.mini_common_icon_arrow_right,
                    0,
                    5,
                    true
                ) else
                    //当通知权限没有开启时，显示箭头图标
                    if (!agreedBoolean) SymbolDrawUtils.createSymbolDrawable(
                        subtitle,
                        SymbolDrawUtils.size16,
                        1062184,
                        R.color.mini_widgets_secondary_color,
                        R.drawable.mini_common_icon_arrow_right,
                        0,
                        5,
                        true
                    ) else null, null)
                subtitle.textSize = 13f
                subtitle.includeFontPadding = false
                // Each tap runs the enable flow and reports a show event with "1" for the app
                // category or "2" for any other.
                subtitle.setOnClickListener {
                    handleCategoryClick(preferenceCategory)
                    val preferenceType =
                        if (preferenceCategory.key == "app_push_setting") "1" else "2"
                    SysMessageReport.reportShow(preferenceType)
                }
                subtitle.setClickAnim()
                subtitle.compoundDrawablePadding = DisplayHelper.dipToPx(8f)
            }

            // The app category key reports "1"; every other key, the hybrid category here, reports
            // "2".
            if (preferenceCategory.key == "app_push_setting") {
                if (!appReported) {
                    appReported = true
                    SysMessageReport.reportDismiss("1")
                }
            } else {
                if (!hybridReported) {
                    hybridReported = true
                    SysMessageReport.reportDismiss("2")
                }
            }
        }

        // Enabled state follows hasPermission, so a permission hint locks every switch in the
        // category.
        preferenceCategory.visiblePreference?.forEach {
            it.setEnabled(hasPermission)
        }
    }

    private fun observeViewModel() {
        // Success and failure both apply the returned checked value; failure also shows a toast
        // for that item.
        viewModel.successResult.observe(viewLifecycleOwner) { (index, checked) ->
            setSwitchChecked(index, checked)
        }

        viewModel.failureResult.observe(viewLifecycleOwner) { (index, checked) ->
            setSwitchChecked(index, checked)
            showSwitchError(switchItems[index], checked)
        }

        // A null list is ignored. Each switch is matched by id, and an unmatched id gives -1,
        // which setSwitchChecked rejects.
        viewModel.userSwitches.observe(viewLifecycleOwner) { switches ->
            switches?.forEach { userSwitch ->
                val index = switchItems.indexOfFirst { item ->
                    item.switchId == userSwitch.id
                }
                setSwitchChecked(index, userSwitch.status == 1)
            }
        }
    }

    private fun bindCategoryClick(category: PreferenceCategory?, appName: String) {
        category?.D { _ ->
            updateCategory(category, permissionGranted, appName)
        }
    }

    /**
     * agree true clears the header and enables the children; false shows the permission hint,
     * which disables them.
     */
    private fun updateCategory(
        category: PreferenceCategory, agree: Boolean, appName: String
    ) {
        if (agree) {
            resetCategory(category) //重置子项可点击性
        } else {
            showPermissionHint(category, appName)
        }
    }

    private fun showPermissionHint(
        category: PreferenceCategory, appName: String
    ) {
        // The app name is embedded in the title, and updateCategoryStyle then applies the
        // no-permission style.
        category.setTitle("开启「$appName」通知权限，不再错过重要提醒")
        updateCategoryStyle(category)
    }

    private fun showPermissionTip(category: PreferenceCategory) {
        category.setTitle("开启提醒后若未收到消息，请至设置页面确认「快应用框架服务」通知权限是否开启")
        // Passes true, so the switches stay enabled and the summary points to settings.
        updateCategoryStyle(category, true)
    }

    private fun handleCategoryClick(preferenceCategory: PreferenceCategory) {
        // On Android 13 and above, permissionGranted is set true before the result is known. If
        // notifications are still off at the next onResume, the check sees true != false and shows
        // the hint again.
        if (BuildVersion.isAtLeastT) {
            permissionGranted = true
            when (preferenceCategory.key) {
                "app_push_setting" -> {
                    // On the app category, once enableAll calls back, the permission notice is
                    // silenced, and then every switch is checked and enabled with its on summary.
                    PushSwitchManager.enableAll {
                        PermissionUtil.silencePermissionNotification(context)
                        //回到主线程刷新UI
                        activity?.runOnUiThread {
                            resetPreferences(preferenceCategory)
                        }
                    }
                }

                "hybrid_push_setting" -> {
                    // "-1" opens the hybrid framework's own notification settings; any other value
                    // asks the view model to query and then reload the push settings.
                    if (viewModel.engineNoticeEnable.value == "-1") {
                        NotificationSettingNavigator.openAppNotificationSetting(
                            context, "com.vivo.hybrid"
                        )
                    } else {
                        viewModel.queryPushSettings {
                            viewModel.loadPushSettings()
                        }
                    }
                }
            }
        } else {
            // Below Android 13, permissionGranted is left unchanged, so after the user returns
            // from system settings, onResume detects any change.
            when (preferenceCategory.key) {
                "app_push_setting" -> {
                    PushSwitchManager.enableAll {
                        NotificationSettingNavigator.openNotificationSetting(context)
                    }
                }

                "hybrid_push_setting" -> {
                    if (viewModel.engineNoticeEnable.value == "-1") {
                        NotificationSettingNavigator.openAppNotificationSetting(
                            context, "com.vivo.hybrid"
                        )
                    } else {
                        viewModel.queryPushSettings()
                    }
                }
            }
        }
    }

    /**
     * Only clears the header and enables the children; checked states are left unchanged.
     */
    private fun resetCategory(preferenceCategory: PreferenceCategory) {
        preferenceCategory.setTitle("")
        preferenceCategory.setSummary("")
        val group = preferenceCategory.visiblePreference
        group.forEach {
            it.setEnabled(true)
        }
    }

    /**
     * Besides clearing the header, checks every visible switch and sets its summary from
     * switchItems at the same position, so the visible children must follow switchItems order.
     */
    private fun resetPreferences(preferenceCategory: PreferenceCategory) {
        preferenceCategory.setTitle("")
        preferenceCategory.setSummary("")
        val group = preferenceCategory.visiblePreference
        group.forEachIndexed { index, preference ->
            (preference as? SwitchPreference)?.run {
                setChecked(true)
                setSummary(switchItems[index].onSummary)
            }
            preference.setEnabled(true)
        }
    }

    private fun showSwitchError(summary: PushSwitchSummary, enabled: Boolean) {
        // Example: enabled true for the first item gives "小游戏礼券消息开关开启失败，请重试~"; enabled false uses
        // that item's off text instead.
        val text = (if (enabled) summary.switchOnText else summary.switchOffText) + "失败，请重试~"
        // The fallback state is cleared before the toast is shown.
        viewModel.resetFallbackState()
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Nested private classes can reach the fragment's private members; each collector holds the
     * fragment passed to it.
     */
    private class HybridPushStateCollector(
        private val fragment: PushSettingFragment
    ) : FlowCollector<Pair<String, Boolean>?> {
        override suspend fun emit(value: Pair<String, Boolean>?) {
            if (value != null) {
                // The first non-null state makes the hybrid category visible; null emissions are
                // skipped.
                fragment.hybridCategory?.setVisible(true)
                fragment.updateHybridPreference(value.first, value.second)
            }
        }
    }

    /**
     * Sets the failed switch back to the returned value, then shows the error toast for the item
     * whose pushType matches.
     */
    private class HybridPushPairCollector(
        private val fragment: PushSettingFragment
    ) : FlowCollector<Pair<String, Boolean>?> {
        override suspend fun emit(value: Pair<String, Boolean>?) {
            if (value != null) {
                val status = value.first
                val checked = value.second
                fragment.updateHybridPreference(status, checked)
                val index = fragment.hybridItems.indexOfFirst { it.pushType == status }
                if (index != -1) {
                    fragment.showSwitchError(fragment.hybridItems[index], checked)
                }
            }
        }
    }

    companion object {
    }
}
