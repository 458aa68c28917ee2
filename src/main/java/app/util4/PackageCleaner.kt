package app.util4

import android.content.Context
import com.vivo.game.download.internal.util.FileUtils

/** Removes a deleted game's downloaded package file. */
object PackageCleaner {
    fun clean(context: Context, pkgName: String) {
        FileUtils.deleteFile(FileUtils.getApkFile(context, pkgName))
    }
}
