/*
 * Upgrade implementation backed by an external upgrade library and UpgradeHelper. initUpgrade
 * gives the library a device identifier, registers an exit callback that calls
 * ActivityStack.finishAll, and sets the library's night-mode option to follow the system.
 * User-started and launch checks both go to UpgradeHelper.checkUpgrade and differ only in the flag
 * passed. stopQuery is handed straight to UpgradeHelper.
 */
package upgrade

import android.app.Application
import android.content.Context
import app.font.util.UpgradeHelper
import app.util5.ActivityStack
import app.util5.DeviceUtils
import com.vivo.upgradelibrary.UpgrageModleHelper
import com.vivo.upgradelibrary.common.bean.Identifier
import com.vivo.upgradelibrary.common.interfaces.NightMode
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback

class VivoUpgradeImpl : UpgradeInterface {
    override fun checkUpgradeByUser(context: Context?) {
        UpgradeHelper.checkUpgrade(context, 1)
    }

    override fun stopQuery() {
        UpgradeHelper.stopQuery()
    }

    override fun initUpgrade(application: Application) {
        UpgrageModleHelper.getInstance().initialize(application, DeviceIdentifier())
        UpgradeHelper.setExitCallback(exitCallback, null)
        UpgrageModleHelper.getInstance().builder.setNightMode(NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE)
    }

    override fun checkUpgradeWhenLaunch(context: Context?) {
        UpgradeHelper.checkUpgrade(context, 0)
    }

    /**
     * Supplies only the IMEI and VAID, taken from DeviceUtils. The other identifiers are returned
     * as empty strings, and getGaidLimited returns false.
     */
    internal class DeviceIdentifier : Identifier() {
        override fun getGaid(): String {
            return ""
        }

        override fun getGaidLimited(): Boolean {
            return false
        }

        override fun getGuid(): String {
            return ""
        }

        override fun getImei(): String {
            return DeviceUtils.imei
        }

        override fun getSn(): String {
            return ""
        }

        override fun getVaid(): String {
            return DeviceUtils.vaid
        }
    }

    companion object {
        private val exitCallback = OnExitApplicationCallback {
            ActivityStack.finishAll()
        }
    }
}
