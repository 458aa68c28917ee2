/*
 * Sends user feedback to the server and shows the outcome in the view. submitFeedback puts each
 * non-null input into a string map. It adds the comma-joined type ids and, when an app context
 * exists, the account openId. It then fires one request to the fixed feedback endpoint, and the
 * callback touches the view only while it is still alive.
 */
package feedback

import android.content.Context
import model.FeedbackItem
import app.feedback.ui.FeedbackView
import app.net.RequestFactory
import app.network.ServerConfig
import app.ui.base.BasePresenter
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.MiniGameResponseBaseBean
import minigame.account.MiniGameAccount

class FeedbackPresenter(context: Context, view: FeedbackView) :
    BasePresenter<FeedbackView>(context, view) {

    companion object {
        /**
         * Built once from the configured base URL when the companion is first used.
         */
        private val feedbackUrl = ServerConfig.instance.baseUrl + "api/apk/feedBack"
    }

    /**
     * 提交反馈
     */
    fun submitFeedback(content: String?, items: List<FeedbackItem>?, gameName: String?, pkgName: String?) {
        val params = HashMap<String, String>()
        content?.let { params["content"] = it }
        gameName?.let { params["gameName"] = it }
        pkgName?.let { params["pkgName"] = it }

        // Joins the type ids with commas, e.g. items with ids 3 and 7 give "3,7"; an empty list
        // gives "", so the key is left out below.
        val feedBackType = items?.map { it.typeId }?.joinToString(",")
        feedBackType?.let {
            if (it.isNotEmpty()) {
                params["feedBackType"] = it
            }
        }

        if (BaseApplication.getAppContext() != null) {
            MiniGameAccount.getOpenId()?.let { params["openId"] = it }
        }

        RequestFactory.newRequest(feedbackUrl)
            .requestWithMode(params, 1)
            .request(MiniGameResponseBaseBean::class.java)
            .setCallBack(object : RequestFactory.Callback<MiniGameResponseBaseBean> {
                override fun onComplete() {}

                override fun onSuccess(entity: MiniGameResponseBaseBean) {
                    // The response may arrive after the view is gone, so each callback returns
                    // early when it is not alive.
                    if (!isViewAlive()) return

                    if (entity.code == 0) {
                        view?.showEmpty()
                    } else {
                        view?.showLoading()
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (!isViewAlive()) return

                    view?.hideLoading()
                }
            })
            .execute2()
    }

}
