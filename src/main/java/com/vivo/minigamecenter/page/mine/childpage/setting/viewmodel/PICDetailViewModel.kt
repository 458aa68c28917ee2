/*
 * Loads call records for one info ID from PICRepository and turns them into the single DisplayInfo
 * the detail page shows. loadPICs runs the query in viewModelScope, and either outcome sets
 * displayInfoFlow; a failure is shown as if no records were found. The shown content depends on
 * the first record's key: some keys show current device data, such as a masked IP, a fixed version
 * string or the screen size and density, instead of the stored value.
 */
package com.vivo.minigamecenter.page.mine.childpage.setting.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vivo.game.util.AppContextProvider
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.data.respository.PICRepository
import com.vivo.minigamecenter.core.util.DeviceUtils
import ec.PICEntity
import ff.DisplayInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import com.vivo.ic.VLog

class PICDetailViewModel : ViewModel() {
    private val repository: PICRepository = PICRepository.getInstance(
        AppContextProvider.getApp()
    )

    private val _displayInfo = MutableStateFlow<DisplayInfo?>(null)
    val displayInfoFlow: StateFlow<DisplayInfo?> = _displayInfo

    private fun updateDisplayInfo(picList: List<PICEntity>) {
        // Three records give the count "3次"; an empty list gives "0次" and content "/".
        val displayInfo = DisplayInfo(
            buildDisplayValue(picList), "${picList.size}次"
        )
        _displayInfo.value = displayInfo
    }

    /**
     * 查询指定信息 ID 在时间区间内的调用流水
     *
     * @param timeInterval 从当前时间往前的时间区间长度，单位毫秒
     */
    fun loadPICs(infoId: String, timeInterval: Long) {
        viewModelScope.launch {
            kotlin.runCatching {
                // The start time is now minus the window, for example now − 604,800,000 for seven
                // days.
                repository.getPICs(infoId, System.currentTimeMillis() - timeInterval)
            }.onSuccess { picList ->
                updateDisplayInfo(picList)
            }.onFailure { f ->
                updateDisplayInfo(emptyList())
                VLog.e(TAG, "loadPICs failed", f)
            }
        }
    }

    /**
     * 对IP数据脱敏处理：只保留IP地址的第一段和最后一段，中间两段用***替代；为空时返回 /
     */
    private fun maskIp(ip: String?): String {
        if (ip.isNullOrEmpty()) {
            return "/"
        }

        val segments = ip.split(".")
        // Any value that is not exactly four dot-separated parts comes back unmasked.
        if (segments.size != 4) {
            return ip
        }

        // a.b.c.d becomes a.***.***.d.
        return "${segments[0]}.***.***.${segments[3]}"
    }

    /**
     * 根据第一条[PICEntity]的[PICEntity.key]得出页面调用内容显示的具体值，默认取[PICEntity.value]，为空时返回 /
     */
    private fun buildDisplayValue(picList: List<PICEntity>): String {
        // Only the first record is checked, and its key is compared against string resources, so
        // matching follows whatever those resources hold.
        val displayValue = when (picList.firstOrNull()?.key) {
            AppContextProvider.getApp().getString(R.string.mini_p_usage_process_ip_key) -> maskIp(DeviceUtils.getIpAddress())
            AppContextProvider.getApp().getString(R.string.mini_p_device_soft_version_key) -> "2.6.8.2"
            // The result reads as "width * height, density", for example "1080 * 2400, 3.0".
            AppContextProvider.getApp().getString(R.string.mini_p_device_screen_key) -> {
                val metrics = AppContextProvider.getApp().resources.displayMetrics
                "${metrics.widthPixels} * ${metrics.heightPixels}, ${metrics.density}"
            }

            else -> picList.firstOrNull()?.value
        }.takeIf { !it.isNullOrBlank() } ?: "/"
        return displayValue
    }

    companion object {
        private const val TAG = "PICDetailViewModel"
    }
}
