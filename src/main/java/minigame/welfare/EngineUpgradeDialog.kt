/*
 * Shows an engine-upgrade prompt as soon as an instance is constructed, so a caller only creates
 * it and keeps no reference. The callback given with the upgrade-button text calls
 * CommonHybridDataModel2.checkUpgrade when HybridUtil reports the hybrid engine available, and
 * shows its install dialog otherwise. Both callbacks report the same event and differ only in
 * btn_name, 1 or 0.
 */
package minigame.welfare

import android.content.Context
import app.evtenia.CommonHybridDataModel2
import app.report.DataReportUtils
import app.util5.HybridUtil
import com.torviria.widget.dialog.e_2
import com.vivo.minigamecenter.R

class EngineUpgradeDialog(context: Context) {
    init {
        e_2(context, -2)
            .t(context.getString(R.string.mini_game_welfare_engine_upgrade_title))
            .E(context.getString(R.string.mini_game_welfare_engine_upgrade_content))
            .r(context.getString(R.string.mini_game_welfare_engine_upgrade_botton_content)) { _, _ ->
                if (HybridUtil.isHybridAvailable()) {
                    CommonHybridDataModel2.checkUpgrade(context)
                } else {
                    CommonHybridDataModel2.showInstallDialog(context)
                }

                DataReportUtils.reportSingleImmediate("00285|113", HashMap<String, String>().apply {
                    put("btn_name", "1")
                })
            }
            .q(context.getString(R.string.mini_game_welfare_engine_upgrade_cancel)) { _, _ ->
                DataReportUtils.reportSingleImmediate("00285|113", HashMap<String, String>().apply {
                    put("btn_name", "0")
                })
            }
            .c()
            .show()

        // Reported once per construction, right after show(), whichever callback later runs.
        DataReportUtils.reportSingleImmediate("00281|113", null)
    }

    companion object
}
