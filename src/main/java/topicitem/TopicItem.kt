package topicitem

import app.grid.TypedItem
import com.vivo.minigamecenter.top.childpage.topiclist.data.TopicsBean

/**
 * One row of the topic list: a topic of the module that the list shows.
 */
class TopicItem(val topicsBean: TopicsBean?, val moduleId: String?) : TypedItem {
    override val itemViewType: Int
        get() = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 40
    }
}
