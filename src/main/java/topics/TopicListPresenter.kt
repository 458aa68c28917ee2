/*
 * Pages through a topic module's topics. Each successful page appends to one list, and the whole
 * list is passed to the view each time. A failed page leaves pageIndex where it was, so it is
 * asked for again.
 */
package topics

import android.content.Context
import android.widget.Toast
import api.ApiUrls
import app.net.RequestFactory
import app.net.SimpleCallback
import app.ui.base.BasePresenter
import com.vivo.minigamecenter.top.R.string as StringRes
import com.vivo.minigamecenter.top.childpage.topiclist.data.TopicsListBean
import topicitem.TopicItem

/**
 * Pages through the topics of a topic module. A topic module is asked for like any module (its
 * module list URL with moduleId and pageIndex); its answer carries topics instead of games.
 */
class TopicListPresenter(context: Context?, view: TopicListView?) :
    BasePresenter<TopicListView>(context!!, view) {

    private var pageIndex = 1
    /**
     * Accumulates topics over every page and is never cleared here. onDataLoaded receives this
     * same growing list, not just the newest page.
     */
    private val topics = ArrayList<TopicItem>()

    fun loadTopics(moduleId: String, retry: Boolean) {
        val params = HashMap<String, String>()
        params["pageIndex"] = pageIndex.toString()
        params["moduleId"] = moduleId
        RequestFactory.newRequest(ApiUrls.getModuleGameListUrl())
            .getRequest(params)
            .request(TopicsListBean::class.java)
            .setCallBack(object : SimpleCallback<TopicsListBean>() {
                override fun onSuccess(entity: TopicsListBean) {
                    if (!isViewAlive()) {
                        return
                    }
                    // A page without topics adds nothing but still advances pageIndex.
                    entity.topics?.forEach { topics.add(TopicItem(it, moduleId)) }
                    pageIndex++
                    view?.onDataLoaded(topics, entity.hasNext)
                }

                override fun onErrorResult(errorCode: Int, flag: Boolean) {
                    if (!isViewAlive()) {
                        return
                    }
                    // The toast appears only when the caller marks the load as a retry. The view
                    // is told about the error in either case.
                    if (retry) {
                        Toast.makeText(context, StringRes.mini_common_net_error_tips, Toast.LENGTH_SHORT).show()
                    }
                    // The argument is true when the first page failed, because pageIndex only
                    // moves after a success.
                    view?.onLoadError(pageIndex == 1)
                }
            })
            .execute2()
    }
}
