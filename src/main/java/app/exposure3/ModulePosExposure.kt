/*
 * Module-position exposure that passes blank moduleId, moduleName, rankType and timeType to its
 * base, so rank_type and time_type never appear in its parameters.
 */
package app.exposure3

class ModulePosExposure(
        /**
         * 模块位置
         */
        modulePos: String,
        /**
         * 推荐方式
         */
        recOpen: String, tabId: String?, tabName: String?, tabPosition: String?)
    : BaseModuleExposure("", modulePos, recOpen, "", "", tabId, tabName, tabPosition, "") {

    override fun getKey(): String {
        return "001|007|02|113"
    }
}
