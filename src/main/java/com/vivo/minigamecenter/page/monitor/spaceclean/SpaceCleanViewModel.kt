/*
 * Measures an image cache folder's total size off the main thread and publishes it to observers as
 * a rounded number plus a unit. loadCacheSize walks the folder on the IO dispatcher through
 * calculateDirSize and converts the byte total with formatBytes. It then sets the private mutable
 * LiveData on the main thread. getSpaceSize exposes that same holder read-only.
 */
package com.vivo.minigamecenter.page.monitor.spaceclean

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpaceCleanViewModel : ViewModel() {

    private val mutableSpaceSize = MutableLiveData<SpaceSize>()

    private val spaceSizeLiveData: LiveData<SpaceSize> = mutableSpaceSize

    /**
     * @param size 文件大小
     */
    private fun formatBytes(size: Long): SpaceSize {
        if (size <= 0) {
            return SpaceSize()
        }

        val units = arrayOf("MB", "GB", "TB")
        // Counting starts in megabytes, so anything under 1 MB prints as "0" MB; for example,
        // 3221225472 bytes is 3072 MB, which is divided once more to 3 and shown as "3" "GB".
        var sizeInUnits = size.toDouble() / (1024 * 1024)
        var unitIndex = 0

        // The loop stops at TB, so larger totals stay in TB with a figure above 1024.
        while (sizeInUnits >= 1024 && unitIndex < units.size - 1) {
            sizeInUnits /= 1024
            unitIndex++
        }

        return SpaceSize(String.format("%.0f", sizeInUnits), units[unitIndex])
    }

    /**
     * @param cacheDir 缓存地址
     */
    fun loadCacheSize(cacheDir: String) {
        try {
            viewModelScope.launch(Dispatchers.IO) {
                val file = File(cacheDir + "/image_manager_disk_cache")
                val size = calculateDirSize(file)
                val sizeString = formatBytes(size)
                withContext(Dispatchers.Main) {
                    mutableSpaceSize.value = sizeString
                }
            }
        } catch (e: Exception) {
            mutableSpaceSize.value = SpaceSize()
        }
    }

    /**
     * @param dir 文件路径
     */
    private fun calculateDirSize(dir: File): Long {
        var size: Long = 0
        try {
            // listFiles gives null when the path is missing or is not a folder, which leaves the
            // size at 0; subfolders are summed recursively.
            dir.listFiles()?.let { files ->
                for (file in files) {
                    if (file != null) {
                        size += if (file.isDirectory) {
                            calculateDirSize(file)
                        } else {
                            file.length()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    fun getSpaceSize(): LiveData<SpaceSize> {
        return spaceSizeLiveData
    }
}
