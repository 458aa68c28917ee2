/*
 * Fetches the games of one classify tag and groups them into rows of GameListItem, each as wide as
 * the wide grid's span count. requestClassify builds the query, sends it, and in the success
 * callback passes the games to buildPages, then either shows the rows on the view or hides
 * loading. Every outcome is reported to DataReportUtils, except error -1001. pageIndex and
 * mLastData persist between calls: an append request continues the row numbering and puts the
 * leftover games of a partial row in front of the new page. A non-append request resets both.
 */
package classify

import android.content.Context
import api.ApiUrls
import app.net.CallHandle
import app.net.RequestFactory
import app.report.DataReportUtils
import app.ui.base.BasePresenter
import app.ui2.ListUtils
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.SpanCountUtils
import gamelist.GameListItem
import com.vivo.minigamecenter.page.classify.data.ClassifyBean

class ClassifyPresenter(context: Context?, view: ClassifyView?) : BasePresenter<ClassifyView>(context!!, view) {
    /**
     * Running row number stamped on each GameListItem and increased once per built row. Only a
     * non-append request sets it back to 0.
     */
    var pageIndex = 0

    var tagId: String? = null
    var categoryName: String? = null
    var supportRpkOnly: String? = null

    /**
     * Handle of the latest request. It is assigned here but not read anywhere in this class.
     */
    var request: CallHandle? = null
    // beans of an unfinished row, carried over to the next page
    val mLastData: MutableList<GameBean> = ArrayList()

    /**
     * Returns null when classifyBeans is null or empty. Otherwise it inserts mLastData at the
     * front of the caller's list and skips null beans and gameType 2. It then cuts full rows of
     * lineSize; for example, with lineSize 4 and 10 kept beans it makes 2 rows and leaves 2 beans
     * over.
     */
    fun buildPages(classifyBeans: ArrayList<GameBean?>?, hasNext: Boolean,
                   meta: Boolean?, bi_from: String?, abtest: String?): ArrayList<GameListItem>? {
        var pages: ArrayList<GameListItem>? = null
        if (classifyBeans != null && !classifyBeans.isEmpty()) {
            if (!ListUtils.isNullOrEmpty(mLastData)) {
                classifyBeans.addAll(0, mLastData)
            }
            val itemList: ArrayList<GameListItem> = ArrayList()
            val beanList: ArrayList<GameBean> = ArrayList()
            val lineSize = SpanCountUtils.getWideGridSpanCount(context)
            // Position of a row within this one call. It restarts at 0 on every call, unlike
            // pageIndex.
            var pageInternalIndex = 0
            val iterator: Iterator<GameBean?> = classifyBeans.iterator()
            while (iterator.hasNext()) {
                val bean = iterator.next()
                if (bean != null && bean.gameType != 2) {
                    beanList.add(bean)
                    if (beanList.size == lineSize) {
                        itemList.add(GameListItem(beanList, categoryName!!, pageIndex++, meta, bi_from, abtest, pageInternalIndex))
                        beanList.clear()
                        pageInternalIndex++
                    }
                }
            }
            // Cleared after the prepend so held-back games are never emitted twice.
            mLastData.clear()
            // In the example above, hasNext true keeps the 2 leftover beans for the next page to
            // complete. hasNext false emits them as a short third row.
            if (hasNext) {
                mLastData.addAll(beanList)
            } else if (!ListUtils.isNullOrEmpty(beanList)) {
                itemList.add(GameListItem(beanList, categoryName!!, pageIndex++, meta, bi_from, abtest, pageInternalIndex))
            }
            pages = itemList
        }
        return pages
    }

    fun requestClassify(isAppend: Boolean, requestWidth: Int, meta: Boolean?, bi_from: String?,
                        abtest: String?) {
        // tagId must be set. Ids starting with "0" send no request and hide loading.
        if (tagId!!.startsWith("0")) {
            hideLoading()
            return
        }
        // Starting a fresh listing drops row numbering and any games carried over from an earlier
        // listing.
        if (!isAppend) {
            pageIndex = 0
            mLastData.clear()
        }
        val params: HashMap<String, String?> = HashMap()
        params["tagId"] = tagId
        params["dimensional"] = requestWidth.toString()
        params["supportRpkOnly"] = supportRpkOnly
        request = RequestFactory
            .newRequest(ApiUrls.classifyUrl())
            .getRequest(params)
            .request(ClassifyBean::class.java)
            .setCallBack(object : RequestFactory.Callback<ClassifyBean> {
                override fun onSuccess(classifyBean: ClassifyBean) {
                    if (!isViewAlive()) return
                    val games: ArrayList<GameBean?> = classifyBean.classifyGames ?: ArrayList()
                    // On an empty last page, the held-back games become the whole batch so the
                    // final partial row still shows. mLastData is cleared first so buildPages does
                    // not prepend them a second time.
                    if (games.isEmpty() && !classifyBean.hasNext()) {
                        games.addAll(mLastData)
                        mLastData.clear()
                    }
                    // Still empty means there is nothing at all to show, so loading is hidden and
                    // a failure with code -1006 is reported.
                    if (ListUtils.isNullOrEmpty(games)) {
                        hideLoading()
                        val repDataMap: HashMap<String, String?> = HashMap()
                        repDataMap["page_id"] = "002"
                        repDataMap["page_type"] = "native"
                        repDataMap["is_success"] = "false"
                        repDataMap["error_code"] = (-1006).toString()
                        DataReportUtils.reportSingleImmediate("00006|113", repDataMap)
                        return
                    }
                    val arrayList = buildPages(games, classifyBean.hasNext(), meta, bi_from, abtest)
                    // This can be empty even with games, for example with lineSize 4, 3 games and
                    // hasNext true. All 3 then wait in mLastData, and this page reports failure.
                    if (ListUtils.isNullOrEmpty(arrayList)) {
                        hideLoading()
                        val repDataMap: HashMap<String, String?> = HashMap()
                        repDataMap["page_id"] = "002"
                        repDataMap["page_type"] = "native"
                        repDataMap["is_success"] = "false"
                        repDataMap["error_code"] = (-1006).toString()
                        DataReportUtils.reportSingleImmediate("00006|113", repDataMap)
                    } else {
                        // Loading is not hidden on this path; only the failure paths call
                        // hideLoading.
                        view?.showPages(arrayList!!)
                        val repDataMap: HashMap<String, String?> = HashMap()
                        repDataMap["page_id"] = "002"
                        repDataMap["page_type"] = "native"
                        repDataMap["is_success"] = "true"
                        DataReportUtils.reportSingleImmediate("00006|113", repDataMap)
                    }
                }

                // Returns early when the view is gone, as onSuccess does, so nothing is reported
                // after that.
                override fun onError(errorCode: Int, message: String?) {
                    if (!isViewAlive()) return
                    hideLoading()
                    // -1001: the request was cancelled
                    if (errorCode != -1001) {
                        val repDataMap: HashMap<String, String?> = HashMap()
                        repDataMap["page_id"] = "002"
                        repDataMap["page_type"] = "native"
                        repDataMap["is_success"] = "false"
                        repDataMap["error_code"] = errorCode.toString()
                        repDataMap["error_msg"] = message
                        DataReportUtils.reportSingleImmediate("00006|113", repDataMap)
                    }
                }

                override fun onComplete() {
                }
            }
            ).execute2()
    }

    /**
     * Forwards to the view; it does nothing when view is null.
     */
    fun hideLoading() {
        view?.hideLoading()
    }

}
