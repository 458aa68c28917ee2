/*
 * Formats byte counts into localized size strings and resolves the current process name. It
 * prefers /proc/<pid>/cmdline and falls back to ActivityManager's running-process list.
 */
package app.util4

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.vivo.apf.sdk.ApfSdkStringRes
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale

object SystemInfoUtils {

    fun formatFileSize(context: Context, size: Long): String {
        return formatFileSizePrecise(context, size, false)
    }

    fun formatFileSizePrecise(context: Context, size: Long, oneDot: Boolean): String {
        var computedSize = size.toFloat()
        var unit = ApfSdkStringRes.game_byteShort

        // Each step divides by 1024 once the value passes 900. So 1,000,000 bytes becomes 976.56
        // KB, then 0.95 MB, printed as 1.0 MB; petabytes are the last unit.
        if (computedSize > 900.0f) {
            unit = ApfSdkStringRes.game_kilobyteShort
            computedSize /= 1024.0f
        }

        if (computedSize > 900.0f) {
            unit = ApfSdkStringRes.game_megabyteShort
            computedSize /= 1024.0f
        }

        if (computedSize > 900.0f) {
            unit = ApfSdkStringRes.game_gigabyteShort
            computedSize /= 1024.0f
        }

        if (computedSize > 900.0f) {
            unit = ApfSdkStringRes.game_terabyteShort
            computedSize /= 1024.0f
        }

        if (computedSize > 900.0f) {
            unit = ApfSdkStringRes.game_petabyteShort
            computedSize /= 1024.0f
        }

        // oneDot selects two decimals and false selects one; the default locale decides the
        // decimal separator.
        val sizeStr = String.format(Locale.getDefault(), if (oneDot) "%.2f" else "%.1f", computedSize)
        // The number and the unit name are combined through the game_fileSizeSuffix format string.
        return context.resources.getString(
            ApfSdkStringRes.game_fileSizeSuffix,
            sizeStr,
            context.getString(unit)
        )
    }

    fun getCurrentProcessName(context: Context): String? {
        val pid = Process.myPid()
        val processName = readProcessCmdline(pid)
        // The ActivityManager scan runs only when reading cmdline yields null.
        return processName ?: getProcessNameFromActivityManager(context, pid)
    }

    fun readProcessCmdline(pid: Int): String? {
        // Returns null for a non-positive pid, a missing file, an empty read or an IOException.
        if (pid <= 0) return null

        val procFile = File("/proc/$pid/cmdline")
        if (!procFile.exists()) return null

        return try {
            FileInputStream(procFile).use { inputStream ->
                val read = ByteArray(1024)
                // A single read of at most 1024 bytes. cmdline separates its arguments with NUL
                // bytes, so the text before the first NUL is the process name.
                val n = inputStream.read(read)
                if (n > 0) {
                    val index = read.indexOf(0.toByte()) // Find the '\0' character
                    String(read, 0, index)
                } else {
                    null
                }
            }
        } catch (e: IOException) {
            null
        }
    }

    fun getProcessNameFromActivityManager(context: Context, pid: Int): String? {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        // Linear scan for a matching pid; returns null when the process is not listed.
        for (processInfo in runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        return null
    }
}
