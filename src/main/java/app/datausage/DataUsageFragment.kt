/*
 * Shows today's mobile data usage next to a switch that controls whether games may be played
 * without WiFi. When the view is created it adjusts the grid container for large screens and
 * tablets, loads the switch state from preferences and registers this fragment as its change
 * listener. It then queries the usage byte count from a system content provider, formats it, and
 * swaps the tip text once usage is not "0". Toggling the switch runs h0, which saves the value,
 * refreshes the accessibility description and reports it with the sourceType read in onCreate.
 */
package app.datausage

import accessibility.setSwitchDescription
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.shortcut.ShortcutReporter
import app.util5.DisplayHelper
import app.util5.WorkerThread
import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.torviria.widget.responsive.VGridConstraintLayout
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.utils.PreferencesManager
import com.vivo.minigamecenter.widget.UninstallOptTipView

/**
 * 非WIFI下是否允许玩游戏
 */
class DataUsageFragment : Fragment(R.layout.mini_fragment_data_usage), VLoadingMoveBoolButton.c_2 {
    /**
     * These view references stay null until onViewCreated looks them up, so every use is
     * null-safe.
     */
    private var tipView: UninstallOptTipView? = null
    private var switchButton: VLoadingMoveBoolButton? = null
    private var gridLayout: VGridConstraintLayout? = null
    // 来源类型
    private var sourceType: String? = null

    // 格式化流量为MB，GB，TB
    private fun formatTraffic(bytes: Long): Pair<String, String> {
        // Divides by 1024 twice to get MB, then by 1024 again while the value is at least 1024 and
        // a larger unit exists. For example, 3,221,225,472 bytes is 3072 MB, then 3.0 GB, giving
        // ("3.0", "GB"). A few kilobytes give ("0.0", "MB"), which differs from the exact "0"
        // returned for non-positive input.
        return try {
            if (bytes <= 0) return Pair("0", "MB")

            val mb = bytes / 1024.0 / 1024.0
            val units = arrayOf("MB", "GB", "TB")
            var index = 0
            var value = mb
            // The unit index stops at TB, so 2048 TB stays "2048.0" TB instead of moving past the
            // array.
            while (value >= 1024 && index < units.size - 1) {
                value /= 1024.0
                index++
            }

            // 格式化数值
            val numericValue = "%.1f".format(value)

            Pair(numericValue, units[index])
        } catch (ex: Exception) {
            Pair("0", "MB")
        }
    }

    // 通过系统数据监控接口获取当天流量消耗
    private fun queryUsageBytes(): Long {
        return try {
            // The provider method name and the query_type and traffic_set extras must match what
            // the provider expects. Any exception from the call yields 0.
            val dataMonitorUri = Uri.parse("content://com.iqoo.secure.datamonitor")
            val queryExtras = Bundle().apply {
                putInt("query_type", 1)
                putInt("traffic_set", -1)
            }
            // A detached fragment has no context, and a provider may return no Bundle; both reach
            // the 0 fallback below.
            val bundleResult = this.context?.contentResolver?.call(
                dataMonitorUri,
                "method_query_day_usage",
                null,
                queryExtras
            )

            // If the Bundle lacks "query_result", getLong returns 0, so the page shows ("0",
            // "MB").
            bundleResult?.getLong("query_result") ?: 0
        }
        catch (ex: Exception) {
            0L
        }
    }


    /**
     * Switch callback registered in onViewCreated. The preference write is posted to a worker
     * thread, so the page updates before the value is stored.
     */
    override fun h0(button: VLoadingMoveBoolButton?, checked: Boolean) {
        // 1) 保存配置到本地
        WorkerThread.post(Runnable { PreferencesManager.saveDataUsage(checked) })

        // 2) 播报无障碍
        switchButton?.let {
            setSwitchDescription(it)
        }

        // 3) 上报shortcut
        ShortcutReporter.reportButtonStatus(sourceType, checked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the view exists so onResume and h0 can use it; it stays null when the intent
        // has no "sourceType" extra.
        sourceType = activity?.intent?.getStringExtra("sourceType")
    }

    override fun onResume() {
        // Reports on every resume, including a return from the background, not only on first
        // display.
        super.onResume()
        // 上报打开页面shortcut
        ShortcutReporter.reportSourceVisit(sourceType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 大屏和平板适配
        gridLayout = view.findViewById(R.id.cl_container)
        gridLayout?.apply {
            // Large screens and tablets get a 24dp grid offset with indentation; other devices
            // turn indentation off and clear the container padding.
            if (DeviceUtils.isPureLargeScreen || DeviceUtils.isPureTablet) {
                setOffset(DisplayHelper.dipToPx(24f))
                setGridIndent(true)
            }
            else {
                setGridIndent(false)
                setPadding(0, 0, 0, 0)
            }
        }

        tipView = view.findViewById(R.id.top_tip)
        // Default tip shown while usage is unknown; it is replaced below when usage is not zero.
        tipView?.setText(listOf(UninstallOptTipView.Properties("我还没有消耗流量！如果需要流量玩游戏放松会征求您的同意！", R.color.mini_uninstall_opt_tip_color, 400)))

        // 初始化开关
        switchButton = view.findViewById(R.id.data_usage_switch_btn)
        switchButton?.apply {
            // 开启漫反射
            setOpenDiffuseLight(true)
        }
        switchButton?.apply {
            setOpenBlurMaterial(false)
            // The listener is attached before the stored value is applied by setChecked.
            setCompatCheckedChangedListener(this@DataUsageFragment)
            setChecked(PreferencesManager.isDataUsage())
            // 播报无障碍语音
            setSwitchDescription(this)
        }

        // 展示流量情况
        val tvSize = view.findViewById<TextView>(R.id.tv_size)
        val tvUnit = view.findViewById<TextView>(R.id.tv_unit)
        // The provider query runs synchronously inside onViewCreated.
        val (size, unit) = formatTraffic(queryUsageBytes())
        tvSize.text = size
        tvUnit.text = unit

        // 已产生流量消耗时，更换提示语
        if (size != "0") {
            tipView?.setText(listOf(UninstallOptTipView.Properties("Acme小游戏消耗流量超少，可放心使用", R.color.mini_uninstall_opt_tip_color, 400)))
        }
    }
}
