/*
 * Sends one activation request with cvType ACTIVATION to the base URL and only logs the outcome
 * through ActivationCallback.
 */
package app.privacy2

import api.ApiUrls
import app.net.RequestFactory
import com.vivo.minigamecenter.core.bean.MiniGameResponseBaseBean
import com.vivo.ic.VLog

/**
 * 激活上报
 */
object ActivationReporter {

    fun reportActivation() {
        val params = hashMapOf<String, String>()
        params["cvType"] = "ACTIVATION"
        // The response is parsed as MiniGameResponseBaseBean and handed to a new
        // ActivationCallback for each call.
        RequestFactory.newRequest(ApiUrls.getBaseUrl())
            .requestWithMode(params, 1)
            .request(MiniGameResponseBaseBean::class.java)
            .setCallBack(ActivationCallback())
            .execute2()
    }

    /**
     * None of the three handlers retries or keeps state; onError gets an int code and a nullable
     * message, and they only write debug logs.
     */
    class ActivationCallback : RequestFactory.Callback<MiniGameResponseBaseBean> {
        override fun onSuccess(result: MiniGameResponseBaseBean) {
            VLog.d("AdDataDetection Finished", "code=${result.code} error=${result.msg}")
        }

        override fun onError(e: Int, error: String?) {
            VLog.d("AdDataDetection Failed", "code=${e} error=${error}")
        }

        override fun onComplete() {
            VLog.d("AdDataDetection Completed", "")
        }
    }
}
