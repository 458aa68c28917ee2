/*
 * Shared base for module exposure events. It holds the module and tab fields, turns them into a
 * string parameter map, and compares and hashes on all nine fields. Subclasses supply only the
 * key, and every instance reports itself disabled.
 */
package app.exposure3

import contracts.ExtraInfo

abstract class BaseModuleExposure(
        /**
         * 模块id
         */
        var moduleId: String,
        /**
         * 模块位置
         */
        var modulePos: String,
        /**
         * 推荐方式
         */
        var recOpen: String,
        /**
         * 模块名称
         */
        var moduleName: String?,
        /**
         * 榜单类型
         */
        var rankType: String?,
        /**
         * Tab Id
         */
        var tabId: String?,
        /**
         * Tab Name
         */
        var tabName: String?,
        /**
         * Tab Position
         */
        var tabPosition: String?,
        /**
         * 时间类型
         */
        var timeType: String?) : ExtraInfo {

    /**
     * Returns false for ModuleExposure and ModulePosExposure too, since neither overrides it.
     */
    override fun isEnabled(): Boolean {
        return false
    }

    @Suppress("UNCHECKED_CAST")
    override fun getParams(): HashMap<String, String> {
        // The map is built with nullable values, so tab_id, tab_name and tab_position are stored
        // even when null. Callers may read null from the returned map despite its declared type.
        val params = HashMap<String, String?>()

        params["module_id"] = this.moduleId
        params["m_position"] = this.modulePos
        params["rec_open"] = this.recOpen
        // A null moduleName becomes an empty string, so module_name is always present.
        params["module_name"] = this.moduleName ?: ""
        // rank_type is left out entirely when rankType is null, empty or only whitespace, such as
        // " ". Unlike module_name, it is never sent empty.
        if (rankType != null && !rankType!!.isBlank()) {
            params["rank_type"] = this.rankType ?: ""
        }
        params["tab_id"] = this.tabId
        params["tab_name"] = this.tabName
        params["tab_position"] = this.tabPosition

        // time_type follows the same rule as rank_type: it is omitted when null or blank.
        if (timeType != null && !timeType!!.isBlank()) {
            params["time_type"] = this.timeType ?: ""
        }

        return params as HashMap<String, String>
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Requires the exact same runtime class, so a ModuleExposure and a ModulePosExposure with
        // equal fields are not equal.
        if (o == null || javaClass != o.javaClass) return false

        val that = o as BaseModuleExposure?

        if (if (moduleId != null) moduleId != that!!.moduleId else that!!.moduleId != null) return false
        if (if (modulePos != null) modulePos != that.modulePos else that.modulePos != null) return false
        if (if (recOpen != null) recOpen != that.recOpen else that.recOpen != null) return false
        if (if (moduleName != null) moduleName != that.moduleName else that.moduleName != null) return false
        if (if (rankType != null) rankType != that.rankType else that.rankType != null) return false
        if (if (tabId != null) tabId != that.tabId else that.tabId != null) return false
        if (if (tabName != null) tabName != that.tabName else that.tabName != null) return false
        if (if (tabPosition != null) tabPosition != that.tabPosition else that.tabPosition != null) return false
        return if (timeType != null) timeType == that.timeType else that.timeType == null
    }

    /**
     * Combines every field that equals compares, multiplying by 31 at each step and using 0 for
     * nulls, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = moduleId.hashCode()
        result = 31 * result + modulePos.hashCode()
        result = 31 * result + recOpen.hashCode()
        result = 31 * result + (if (moduleName != null) moduleName.hashCode() else 0)
        result = 31 * result + (if (rankType != null) rankType.hashCode() else 0)
        result = 31 * result + (if (tabId != null) tabId.hashCode() else 0)
        result = 31 * result + (if (tabName != null) tabName.hashCode() else 0)
        result = 31 * result + (if (tabPosition != null) tabPosition.hashCode() else 0)
        result = 31 * result + (if (timeType != null) timeType.hashCode() else 0)
        return result
    }
}
