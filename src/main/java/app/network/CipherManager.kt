package app.network

import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.security.d_2

/**
 * Every method returns its input unchanged when the SDK is not initialized or the cipher throws,
 * so callers can get plaintext back.
 */
internal object CipherManager {
    /**
     * Built once, on first access of this object, with the application context of that moment.
     */
    private val cipher: d_2 = d_2(BaseApplication.getAppContext())

    fun encryptUrl(plainUrl: String): String {
        if (!BaseApplication.isSdkInitialized()) {
            return plainUrl
        }
        return try {
            cipher.i(plainUrl)
        } catch (e: Exception) {
            VLog.e("SecurityCipherManager", "encodeUrl", e)
            plainUrl
        }
    }

    fun encryptPostParams(params: Map<String, String>): Map<String, String> {
        if (!BaseApplication.isSdkInitialized()) {
            return params
        }
        return try {
            // A null result from the cipher also falls back to the original params.
            cipher.g(params) ?: params
        } catch (e: Exception) {
            VLog.e("SecurityCipherManager", "aesEncryptPostParams exception", e)
            params
        }
    }

    fun encryptString(plainString: String): String {
        if (!BaseApplication.isSdkInitialized()) {
            return plainString
        }
        return try {
            cipher.h(plainString)
        } catch (e: Exception) {
            VLog.e("SecurityCipherManager", "encrypt String", e)
            plainString
        }
    }

    fun decryptString(encryptString: String): String {
        if (!BaseApplication.isSdkInitialized()) {
            return encryptString
        }
        return try {
            cipher.c(encryptString)
        } catch (e: Exception) {
            VLog.e("SecurityCipherManager", "encode String", e)
            encryptString
        }
    }

    fun decodeString(encodeString: String): String {
        if (!BaseApplication.isSdkInitialized()) {
            return encodeString
        }
        return try {
            cipher.b(encodeString)
        } catch (e: Exception) {
            VLog.e("SecurityCipherManager", "decodeString", e)
            encodeString
        }
    }
}
