package helper

import com.vivo.game.smartwindow.data.SmartWinTraceUtils

/** Reports of pages that other apps open in the smart window. */
object SmartWinReporter {
    // The page-shown event's id is not in the tree: it sends nothing, like the loading page's own events.
    fun reportPageShow(tFrom: String?, callPkgName: String?, isSmartWin: Boolean) {}

    // The window-opened event is the one that SmartWinTraceUtils.reportStartup sends; no file names
    // keys for the caller, package and path, so it is sent as reportStartup sends it.
    fun reportWinOpen(callPkgName: String?, pkgName: String?, path: String) = SmartWinTraceUtils.reportStartup()
}
