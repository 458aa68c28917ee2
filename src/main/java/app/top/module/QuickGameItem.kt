package app.top.module

import app.exposure3.ModulePosExposure
import app.grid.TypedItem
import com.vivo.minigamecenter.core.bean.GameBean

/** One game of the "more games" list that follows the Home modules (view type 114). */
class QuickGameItem(
    val game: GameBean,
    val statistics: ReportInfo,
    private val modulePosExposure: ModulePosExposure,
    val position: Int
) : TypedItem {
    override val itemViewType: Int
        get() = 114

    fun getModulePosExposure(): ModulePosExposure = modulePosExposure
}
