package refresh

import com.vivo.game.smartwindow.SmartWinBaseActivity

/** A page that is not in front when asked must refresh when it comes back. */
object RefreshPolicy {
    @JvmStatic
    fun shouldRefresh(activity: SmartWinBaseActivity): Boolean = activity.isResumed != true
}
