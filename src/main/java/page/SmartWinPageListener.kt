package page

import android.os.Bundle

/** A smart window page that takes a new link itself when the same page is asked for again. */
interface SmartWinPageListener {
    fun onReuse(dp: String?, callPkgName: String?, params: Bundle?)
}
