/*
 * Shows the detail screen for one information ID taken from the host activity's intent. The
 * purpose and usage scene are fixed text from PICInfoMapper, while the call content and count
 * summaries are filled from the view model's flow. Setup inflates the preference XML, binds the
 * screens, starts collecting, then requests the last seven days; later calls to
 * loadPicsForInterval reload with another time window.
 */
package com.vivo.minigamecenter.page.mine.childpage.setting.pic

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.mine.childpage.setting.pic.model.PICTimeInterval
import com.vivo.minigamecenter.page.mine.childpage.setting.viewmodel.PICDetailViewModel
import ff.DisplayInfo
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.vivo.ic.VLog

class PICDetailFragment : PreferenceFragmentCompat() {

    private val viewModel: PICDetailViewModel by viewModels()
    /**
     * Read on first use. It falls back to an empty string when there is no activity or no "id"
     * extra, and that empty value is still passed to the mapper and the view model.
     */
    private val infoId: String by lazy { // 页面 Intent 传入的信息 ID
        activity?.intent?.getStringExtra("id") ?: ""
    }

    private var contentScreen: PreferenceScreen? = null // 调用内容（单次）：展示返回流水的第一条的调用内容详情
    private var collectionCountScreen: PreferenceScreen? = null // 调用内容（累计几次）

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        t1(true)
        setPreferencesFromResource(R.xml.mini_pic_detail_setting_preference, rootKey)
        // Order matters: findPreference only works after the XML is inflated, and the screens must
        // be bound before the flow can update them. Any exception skips the remaining steps.
        try {
            bindPreferences()
            observeData()
            loadPicsForInterval(PICTimeInterval.SEVEN_DAYS.milliseconds)
        } catch (e: Exception) {
            // 初始化失败时忽略
        }
    }

    /**
     * 加载指定时间区间内的调用流水
     *
     * @param interval 从当前时间往前的时间区间长度，单位毫秒
     */
    fun loadPicsForInterval(interval: Long) {
        viewModel.loadPICs(infoId, interval)
    }

    /**
     * 初始化PreferenceScreen的信息。
     */
    private fun bindPreferences() {
        val (purpose, usageScene) = PICInfoMapper.getPurposeAndUsageScene(infoId)
        findPreference<PreferenceScreen>(getString(R.string.mini_p_info_key_purpose))?.summary = purpose
        findPreference<PreferenceScreen>(getString(R.string.mini_p_info_key_usage_scene))?.summary = usageScene
        contentScreen = findPreference(getString(R.string.mini_p_info_key_content))
        collectionCountScreen = findPreference(getString(R.string.mini_p_info_key_collection_count))
    }

    /**
     * 监听查到的流水数据
     */
    private fun observeData() {
        lifecycleScope.launch {
            // collectLatest cancels an unfinished update when a newer value arrives. Null values
            // are skipped, so the previous summaries stay shown.
            viewModel.displayInfoFlow.collectLatest { info ->
                info?.also { applyDisplayInfo(it) }
            }
        }
    }

    /**
     * 列表为 VRecyclerView 时启用其 F(true) 配置
     */
    fun enableRecyclerEdgeEffect() {
        (listView as? VRecyclerView)?.F(true)
    }

    /**
     * 更新 PreferenceScreen 的信息
     *
     * @param displayInfo UI显示内容
     */
    private fun applyDisplayInfo(displayInfo: DisplayInfo) {
        VLog.d(TAG, "updateUI, displayInfo:$displayInfo")
        // These are null if the key is absent from the XML or binding failed, and then the update
        // does nothing.
        contentScreen?.summary = displayInfo.content
        collectionCountScreen?.summary = displayInfo.count
    }

    companion object {
        private const val TAG = "PICDetailFragment"
    }
}
