/*
 * Loads the classify page's tags and games cache-first, then refreshes them from the network.
 * getClassifyTypes first shows any usable cached ClassifyBean. It then suspends in
 * requestClassifyBean, where ClassifyResultCallback turns the callback-style request into a return
 * value or a thrown ApiException. A result with tags replaces the view data and the cache. A
 * failure shows the empty state only when no cache was shown. Each view update first checks
 * isViewAlive, because results can arrive after the view is gone. loadQuickGame is a separate
 * request that never suspends.
 */
package com.vivo.minigamecenter.page.classify

import android.content.Context
import android.widget.Toast
import api.ApiUrls
import app.ui.base.BasePresenter
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.data.model.ApiException
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.page.classify.data.ClassifyBean
import com.vivo.minigamecenter.page.classify.data.QuickGame
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import app.net.RequestFactory
import app.report.DataReportUtils
import app.ui2.ListUtils

class ClassifyPresenter(context: Context, view: ClassifyView?) : BasePresenter<ClassifyView>(context, view) {

    /**
     * showNetworkError only decides whether a toast appears; the empty state is shown either way
     * when there was no cache to fall back on.
     */
    suspend fun getClassifyTypes(showNetworkError: Boolean) {
        val cachedBean = LocalJsonCache.getAsync(
            "page_home_classify",
            ClassifyBean::class.java
        )
        // A cached bean without a tag list still counts as usable; only an empty list does not
        val isUseCache = cachedBean != null && cachedBean.tags?.isEmpty() != true
        if (isUseCache) {
            showClassifyData(cachedBean!!, true)
        }
        try {
            val classifyBean = requestClassifyBean()
            // The request may resume long after it was made, so this returns before touching the
            // view or the cache once the view has gone.
            if (!isViewAlive()) {
                return
            }
            // A null or empty tag list from the network counts as a failure, so the cache is not
            // overwritten and keeps its last good copy.
            if (!ListUtils.isNullOrEmpty(classifyBean.tags)) {
                showClassifyData(classifyBean, false)
                LocalJsonCache.putAsync("page_home_classify", classifyBean)
                val reportParams = HashMap<String, String>()
                reportParams["page_id"] = "002"
                reportParams["page_type"] = "native"
                reportParams["is_success"] = "true"
                DataReportUtils.reportSingleImmediate("00006|113", reportParams)
            } else {
                // If cached data is already on screen, it stays rather than being replaced by the
                // empty state.
                if (!isUseCache) {
                    showNetError(showNetworkError)
                }
                val reportParams = HashMap<String, String>()
                reportParams["page_id"] = "002"
                reportParams["page_type"] = "native"
                reportParams["is_success"] = "false"
                // There is no exception here to carry a code, so the report uses the fixed value
                // -1006.
                reportParams["error_code"] = "-1006"
                DataReportUtils.reportSingleImmediate("00006|113", reportParams)
            }
        } catch (e: Throwable) {
            if (!isViewAlive()) {
                return
            }
            if (e is ApiException) {
                if (!isUseCache) {
                    showNetError(showNetworkError)
                }
                val errorCode = e.code
                // An ApiException with code -1001 still triggers the empty state, but it is not
                // reported.
                if (errorCode != -1001) {
                    val reportParams = HashMap<String, String>()
                    reportParams["page_id"] = "002"
                    reportParams["page_type"] = "native"
                    reportParams["is_success"] = "false"
                    reportParams["error_code"] = errorCode.toString()
                    reportParams["error_msg"] = e.error
                    DataReportUtils.reportSingleImmediate("00006|113", reportParams)
                }
            }
        }
    }

    suspend fun requestClassifyBean(): ClassifyBean {
        // suspendCoroutine suspends until the callback resumes the continuation. A second resume
        // would throw IllegalStateException, and onComplete does not resume it.
        return suspendCoroutine {
            RequestFactory.newRequest(ApiUrls.getClassifyUrl())
                .getRequest(null)
                .request(ClassifyBean::class.java)
                .setCallBack(ClassifyResultCallback(it))
                .execute2()
        }
    }

    fun showNetError(showNetworkError: Boolean) {
        if (!isViewAlive()) {
            return
        }
        view?.showEmpty()
        if (showNetworkError) {
            Toast.makeText(context, R.string.mini_common_net_error_tips, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * hasNext() is passed along so the view can decide whether more items exist.
     */
    fun showClassifyData(classifyBean: ClassifyBean, fromApi: Boolean) {
        if (!isViewAlive()) {
            return
        }
        view?.showClassifyData(
            classifyBean.tags,
            classifyBean.classifyGames,
            fromApi,
            classifyBean.hasNext()
        )
    }

    /**
     * 获取快游戏数据
     */
    fun loadQuickGame(tagId: Int?, dimensional : Int?) {
        val params = HashMap<String, String>()
        // A null tagId or dimensional goes into the query as the text "null", since toString on a
        // null Int returns that string.
        params["tagId"] = tagId.toString()
        params["dimensional"] = dimensional.toString()
        RequestFactory.newRequest(ApiUrls.getClassifyQuickGameUrl())
            .getRequest(params)
            .request(QuickGame::class.java)
            .setCallBack(object : RequestFactory.Callback<QuickGame> {
                override fun onSuccess(entity: QuickGame) {
                    if (!isViewAlive()) {
                        return
                    }
                    view?.showGame(entity.quickgame)
                }

                // A failed request leaves the view unchanged.
                override fun onError(code: Int, msg: String?) {
                    if (!isViewAlive()) {
                        return
                    }
                }

                override fun onComplete() {
                    // ignore
                }
            }).execute2()
    }

    /**
     * This bridges RequestFactory callbacks to a coroutine: success resumes with the bean, and an
     * error resumes by throwing.
     */
    class ClassifyResultCallback(
        private val continuation: Continuation<ClassifyBean>
    ) : RequestFactory.Callback<ClassifyBean> {

        override fun onSuccess(entity: ClassifyBean) {
            continuation.resume(entity)
        }

        override fun onError(code: Int, msg: String?) {
            // A null message becomes an empty string so that ApiException always gets a non-null
            // message.
            continuation.resumeWithException(ApiException(code, msg ?: ""))
        }

        override fun onComplete() {
            // ignore
        }
    }
}
