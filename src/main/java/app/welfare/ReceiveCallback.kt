/*
 * Adapts the request callback interface to two lambdas, passing success and error results through
 * unchanged.
 */
package app.welfare

import app.net.RequestFactory
import com.vivo.minigamecenter.page.welfare.bean.ReceiveGiftPackBean

class ReceiveCallback(
    val onSuccess: (ReceiveGiftPackBean) -> Unit,
    val onError: (Int, String?) -> Unit
) : RequestFactory.Callback<ReceiveGiftPackBean> {
    override fun onError(
        i: Int,
        s: String?
    ) {
        onError.invoke(i, s)
    }

    /**
     * Nothing is done on completion; results reach the caller only through onSuccess or onError.
     */
    override fun onComplete() {}

    override fun onSuccess(receiveGiftPackBean: ReceiveGiftPackBean) {
        onSuccess.invoke(receiveGiftPackBean)
    }
}
