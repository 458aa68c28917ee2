/*
 * Writes a game's outSourceInfo as channel info into the file at a given path and reports the
 * attempt. writeChannelInfoIfPresent skips empty info and otherwise calls writeChannelInfo. That
 * method reports the channel info, writes with version -1, then reports the install result and
 * returns it. writeChannelFile chooses a writer by version and turns its Result into a boolean.
 */
package com.vivo.apf.sdk.pm.channel

import analytics.GameEventReporter
import android.content.Context
import android.text.TextUtils
import com.vivo.ic.channelunit.item.Result
import com.vivo.ic.channerlwriter.ChannelWriterUtil
import com.vivo.ic.channerlwriter.V1ChannelWriterUtil
import com.vivo.ic.channerlwriter.V2ChannelWriterUtil
import com.vivo.minigamecenter.core.bean.GameBean
import java.io.File
import com.vivo.ic.VLog

internal object ChannelInfoManager {

    fun writeChannelInfoIfPresent(context: Context, gameBean: GameBean, filePath: String) {
        if (TextUtils.isEmpty(gameBean.outSourceInfo)) {
            return
        }
        // The outcome is only logged, so callers of this method get no success signal.
        val result = writeChannelInfo(gameBean, filePath)
        VLog.d("ChannelInfoManager", "write channel,  write result: $result")
    }

    /**
     * Returns false when the package, path or info is empty, or when the writer reports failure.
     * It also returns false when the version is not -1, 1 or 2, because no writer runs and the
     * result stays null.
     */
    fun writeChannelFile(pkgName: String?, rootPath: String, version: Int, channelInfo: String?): Boolean {
        if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(rootPath) && !TextUtils.isEmpty(channelInfo)) {
            val destFile = File(rootPath)
            var result: Result? = null
            when (version) {
                -1 -> result = ChannelWriterUtil.writeChannel(destFile, channelInfo, pkgName)
                1 -> result = V1ChannelWriterUtil.writeChannel(destFile, pkgName, channelInfo)
                2 -> result = V2ChannelWriterUtil.writeChannel(destFile, pkgName, channelInfo)
            }

            if (result == null || !result!!.mSuccess) {
                // Any exception thrown while building or writing the log message is swallowed, so
                // the method still returns false.
                try {
                    VLog.d(
                        "ChannelInfoManager",
                        "write ChannelInfo error" + if (result == null) null else if (result!!.mException == null) null else result!!.mException!!.message
                    )
                } catch (e: Exception) {
                }

                return false
            } else {
                return true
            }
        } else {
            return false
        }
    }

    fun writeChannelInfo(gameBean: GameBean, gameRootPath: String): Boolean {
        val channelInfo = gameBean.outSourceInfo
        if (!TextUtils.isEmpty(channelInfo) && !TextUtils.isEmpty(gameRootPath)) {
            // The channel report is sent before the write, so it goes out even when the write
            // fails. The install-result report afterwards carries the write outcome.
            GameEventReporter.reportGameChannelInfo(gameBean)
            val pkgName = gameBean.pkgName
            VLog.d("ChannelInfoManager", "write channel step 2 write channelInfo: $channelInfo")
            val result = writeChannelFile(pkgName, gameRootPath, -1, gameBean.outSourceInfo)
            GameEventReporter.reportGameInstallResult(gameBean, result)
            return result
        } else {
            return false
        }
    }
}
