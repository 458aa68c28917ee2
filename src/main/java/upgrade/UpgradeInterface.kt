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
}
