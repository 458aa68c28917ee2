/*
 * Decides whether a game may be downloaded as a vzstd-compressed package. canUseZstd requires a
 * bean with a compress list, the global vzstdLite switch, a vivo phone, API 26 or higher and no
 * patch URL. It then requires the first vzstd entry to be smaller than the normal package by at
 * least sizeGap * 1024. Both config values are read once, when the object is first initialised.
 */
package predownload

import android.os.Build
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.VivoPhoneUtils
import app.util5.AppPreferences
import com.vivo.ic.VLog

object ZstdCompressUtils {

    const val TAG = "DownloadCompressUtils"

    //vzstd开关
    private val zstdEnabled: Boolean = AppPreferences.getGlobalConfigBean().vzstdLite

    /**
     * 获取zstd 安装包和普通安装包的size差值
     */
    private val sizeGap: Long = AppPreferences.getGlobalConfigBean().zstdCompressSizeGap

    //判断是否可以使用vzstd压缩包
    fun canUseZstd(bean: GameBean?): Boolean {
        if (bean == null || bean.apkCompressDTOList == null) return false
        if (!zstdEnabled) {
            VLog.d(TAG, "zstd switch is closed!")
            return false
        }
        //vivo手机才支持zstd,
        if (!VivoPhoneUtils.isVivoPhone()) {
            VLog.d(TAG, "isSupportZstd non vivo brand")
            return false
        }
        if (Build.VERSION.SDK_INT < 26) {
            VLog.d(TAG, "low android version zstd switch is closed!")
            return false
        }
        if (bean.patchUrl?.isNotEmpty() == true) {
            VLog.d(TAG, "patch game not support zstd!")
            return false
        }

        //压缩包和普通包大小判断，不合适采用普通包
        bean.apkCompressDTOList?.let {
            // An entry whose algorithm is null gives false and is dropped.
            it.filter { apkCompressDTO ->
                apkCompressDTO?.algorithm.equals("vzstd")
            }.let { compressed ->
                compressed.getOrNull(0)?.let { compress ->
                    val compressedSize = bean.size - compress.size
                    // With sizeGap 512, the threshold is 524288. Sizes 10000000 and 9600000 give a
                    // saving of 400000, which is below the threshold, so the call returns false.
                    if (compressedSize < (sizeGap * 1024)) {
                        VLog.d(TAG, "compress size not fit! & compressedSize is:$compressedSize")
                        return false
                    }
                } ?: return false // No vzstd entry: the normal package is used.
            }
        }
        return true
    }


}
