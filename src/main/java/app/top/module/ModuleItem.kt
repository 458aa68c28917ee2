package app.top.module

import app.grid.TypedItem
import com.vivo.minigamecenter.top.bean.TopModuleBean

/**
 * One server module of the Home feed. Its view type is the template times ten when the feed
 * adapter registers a holder for it (130 to 240), else 100, the blank holder that the feed skips.
 */
class ModuleItem(val module: TopModuleBean, val reportInfo: ReportInfo) : TypedItem {
    override val itemViewType: Int
        get() = (module.template * 10).takeIf { it in TEMPLATE_TYPES } ?: 100

    private companion object {
        val TEMPLATE_TYPES = setOf(130, 140, 150, 160, 170, 180, 190, 200, 220, 230, 240)
    }
}
