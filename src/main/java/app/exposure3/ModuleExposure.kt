/*
 * Module exposure that forwards all nine module and tab fields unchanged to BaseModuleExposure,
 * which builds the parameters, equality and hash. This class only adds its own fixed event key.
 */
package app.exposure3

class ModuleExposure(
        /**
         * 模块id
         */
        moduleId: String,
        /**
         * 模块位置
         */
        modulePos: String,
        /**
         * 推荐方式
         */
        recOpen: String,
        /**
         * 模块名称
         */
        moduleName: String?,
        /**
         * 榜单类型
         */
        rankType: String?,
        /**
         * Tab Id
         */
        tabId: String?,
        /**
         * Tab Name
         */
        tabName: String?,
        /**
         * Tab Position
         */
        tabPosition: String?,
        /**
         * 时间类型
         */
        timeType: String?) : BaseModuleExposure(moduleId, modulePos, recOpen, moduleName, rankType, tabId, tabName, tabPosition, timeType) {

    override fun getKey(): String {
        return "001|002|02|113"
    }

}
