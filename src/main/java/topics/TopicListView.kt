package topics

import app.ui.base.PresenterView
import topicitem.TopicItem

interface TopicListView : PresenterView {
    /** The whole list loaded so far, and whether the server has another page. */
    fun onDataLoaded(topics: MutableList<TopicItem>?, hasMore: Boolean)

    fun onLoadError(isFirstPage: Boolean)
}
