package topicitem

import app.grid.TypedItem
import com.vivo.minigamecenter.top.childpage.topic.bean.TopicCardBean

/**
 * The cards that a topic page shows in place of a topic without games, with the tip above them.
 */
class DefaultTopicItem(private val topicList: List<TopicCardBean>?) : TypedItem {
    private var tipDesc: String? = null
    private var isDefault = false
    private var moduleId: String? = null

    override val itemViewType: Int
        get() = VIEW_TYPE

    fun getTopicList(): List<TopicCardBean>? = topicList

    fun getTipDesc(): String? = tipDesc

    fun setTipDesc(tipDesc: String?) {
        this.tipDesc = tipDesc
    }

    fun isDefault(): Boolean = isDefault

    fun setIsDefault(isDefault: Boolean) {
        this.isDefault = isDefault
    }

    fun getModuleId(): String? = moduleId

    fun setModuleId(moduleId: String?) {
        this.moduleId = moduleId
    }

    companion object {
        const val VIEW_TYPE = 41
    }
}
