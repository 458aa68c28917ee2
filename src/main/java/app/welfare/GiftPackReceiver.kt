/*
 * Sends a request to claim a gift pack, built from the login state and the call's arguments.
 * ReceiveCallback then routes either the parsed ReceiveGiftPackBean or an error code and message
 * to the given lambdas.
 */
package app.welfare

import account2.LoginState
import api.ApiUrls
import app.net.RequestFactory
import com.vivo.minigamecenter.page.welfare.bean.ReceiveGiftPackBean
import java.util.HashMap

object GiftPackReceiver {
    fun receiveGiftPack(
        giftPackId: Long?,
        parentId: Long?,
        activityId: Long?,
        activityType: String?,
        pkgName: String?,
        strategyId: String?,
        ticket: String?,
        constId: String?,
        onSuccess: (ReceiveGiftPackBean) -> Unit,
        onError: (Int, String?) -> Unit
    ) {
        val hashMap = HashMap<String, String?>()
        hashMap["userId"] = LoginState.getUserInfo()?.openId
        hashMap["vivoToken"] = LoginState.getUserInfo()?.token
        // toString() on a nullable value yields the text "null", so these keys are always sent;
        // for example, a null giftPackId is sent as "null".
        hashMap["giftPackId"] = giftPackId.toString()
        hashMap["activityType"] = activityType
        hashMap["pkgName"] = pkgName
        hashMap["parentId"] = parentId.toString()
        hashMap["activityId"] = activityId.toString()
        hashMap["strategyId"] = strategyId.toString()
        // Unlike the fields above, ticket and constId are left out entirely when null.
        ticket?.let {
            hashMap["ticket"] = ticket
        }
        constId?.let {
            hashMap["constID"] = it
        }
        RequestFactory.newRequest(ApiUrls.receiveGiftPackUrl())
            .requestWithMode(hashMap, 1).request(ReceiveGiftPackBean::class.java)
            .setCallBack(ReceiveCallback(onSuccess, onError))
            .execute2()
    }
}
