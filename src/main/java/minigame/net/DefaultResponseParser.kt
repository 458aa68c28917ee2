/*
 * Turns a server response string into a typed bean. encode runs the raw text through
 * CipherManager.decodeString. parse then either reads a MiniGameResponseBaseBean as a whole
 * document or unwraps a code/msg/data envelope. The envelope is read with Gson and a runtime
 * parameterized type when no KSerializer is given, and with kotlinx serialization otherwise.
 */
package minigame.net

import com.google.gson.reflect.TypeToken
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.bean.MiniGameResponseBaseBean
import com.vivo.minigamecenter.core.net.dto.StandardResult
import com.vivo.minigamecenter.core.data.model.ApiException
import com.vivo.minigamecenter.core.util.JsonUtil
import net.garsato.ResponseDTO
import java.lang.reflect.Type
import app.network.CipherManager
import kotlinx.serialization.KSerializer

internal class DefaultResponseParser<E>(
    private val type: Class<in E>?,
    private val beanSerializer: KSerializer<E>? = null,
) : ResponseParser<E> {

    /**
     * Built on first Gson use; for a type Foo it yields StandardResult<Foo>.
     */
    private val responseType: Type by lazy { TypeToken.getParameterized(StandardResult::class.java, type).type }

    override fun encode(responseString: String?): String? {
        return responseString?.let { CipherManager.decodeString(it) }
    }

    override fun parse(responseString: String?): E? {
        if (responseString.isNullOrEmpty()) {
            VLog.d(TAG, "data is null")
            return null
        }
        if (type == null) {
            VLog.d(TAG, "mBeanClass is null")
            return null
        }
        if (type == MiniGameResponseBaseBean::class.java) {
            try {
                // The base bean is parsed without the envelope; a ClassCastException is logged and
                // parsing falls through to the envelope path.
                return JsonUtil.fromJson2(responseString, type) as E?
            } catch (cce: ClassCastException) {
                VLog.e(TAG, cce.toString())
            }
        }
        if (beanSerializer == null) {
            return (JsonUtil.fromJsonType(responseString, responseType) as StandardResult<E>?)?.let {
                // Any code other than 0 fails the call with ApiException, and a null msg becomes
                // an empty message; a null envelope returns null.
                if (it.code != 0) {
                    throw ApiException(it.code, it.msg ?: "")
                }
                it.data
            }
        } else {
            return (JsonUtil.fromJsonWithDeserializer(
                responseString,
                ResponseDTO.serializer(beanSerializer)
            ) as ResponseDTO<E>?)?.let {
                if (it.code != 0) {
                    throw ApiException(it.code, it.msg ?: "")
                }
                it.data
            }
        }
    }

    companion object {
        private const val TAG = "HttpLog.DefaultResponseParser"
    }
}
