/*
 * Upgrade implementation that only logs each call, created by UpgradeManager when no other
 * implementation has been set.
 */
package upgrade

import android.app.Application
import android.content.Context
import com.vivo.ic.VLog

class EmptyUpgradeImpl : UpgradeInterface {
    /**
     * None of these methods reads its context or application argument.
     */
    override fun checkUpgradeByUser(context: Context?) {
        VLog.d("EmptyUpgradeImpl", "empty checkUpgradeByUser")
    }

    override fun stopQuery() {
        VLog.d("EmptyUpgradeImpl", "empty doStopQuery")
    }

    override fun initUpgrade(application: Application) {
        VLog.d("EmptyUpgradeImpl", "empty initUpgrade")
    }

    override fun checkUpgradeWhenLaunch(context: Context?) {
        VLog.d("EmptyUpgradeImpl", "empty checkUpgradeWhenLaunch")
    }

    companion object
}
