package realname

import com.vivo.minigamecenter.common.bean.RealNameInfo
import com.vivo.minigamecenter.page.realname.RealNameManager

/**
 * Tells a screen coming back to the front whether the user's real-name info held by RealNameManager
 * has changed since it last asked (for example after a verification on the real-name page).
 */
object RealNameMonitor {
    private var seen: RealNameInfo? = null

    fun isChanged(): Boolean {
        val current = RealNameManager.getRealNameInfo()
        val changed = seen != null && current != seen
        seen = current
        return changed
    }
}
