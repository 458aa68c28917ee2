package topicdetail

import app.grid.TypedItem
import app.ui.base.PresenterView
import com.vivo.minigamecenter.top.childpage.topic.bean.TopicCardBean

interface TopicDetailView : PresenterView {
    fun setTitle(title: String)

    /** A page of the topic's games; hasMore from the server, isRefresh for the first page. */
    fun onTopicsLoaded(topicItems: List<TypedItem>?, isLoadMore: Boolean, isRefresh: Boolean)

    /** The first page failed. */
    fun onRefreshFinished()

    /** A later page failed. */
    fun onLoadFinished()

    /** The topic has no game: the page shows other topics of the module instead. */
    fun onTopicCardsLoaded(topicCardItems: List<TopicCardBean>?, tipDesc: String?)
}
