package upgrade

import android.app.Application
import android.content.Context

/**
 * Upgrade operations; both check calls accept a null context.
 */
interface UpgradeInterface {
    fun checkUpgradeByUser(context: Context?)
    fun checkUpgradeWhenLaunch(context: Context?)
    fun initUpgrade(application: Application)
    fun stopQuery()

    /** The settings and message screens' names for a check that the user asked for. */
    fun checkUpgrade(context: Context?) = checkUpgradeByUser(context)

    /** Called when those screens go away: a pending query is stopped. */
    fun release() = stopQuery()
}
