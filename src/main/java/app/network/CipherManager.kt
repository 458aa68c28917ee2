/*
 * Wraps one shared SecurityCipher for encrypting and decoding URLs, post parameters and strings.
 * Each method returns its input unchanged when the SDK is not yet initialized or when the cipher
 * throws, logging the exception. As a result, callers cannot tell from the result whether it was
 * transformed.
 */
package app.network

import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.security.SecurityCipher

object CipherManager {
    /**
     * Created once, when CipherManager is first accessed, from the application context.
     */
    private val cipher: SecurityCipher = SecurityCipher(BaseApplication.getAppContext())

    fun encryptUrl(plainUrl: String): String {
        if (!BaseApplication.isSdkInitialized()) {
            return plainUrl
        }
        return try {
            cipher.encodeUrl(plainUrl)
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
            // A null result from the cipher also falls back to the original parameters.
            cipher.aesEncryptPostParams(params) ?: params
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
            cipher.aesEncryptString(plainString)
        } catch (e: Exception) {
            VLog.e("SecurityCipherManager", "encrypt String", e)
            plainString
        }
    }

    /**
     * On failure the still-encrypted input is returned, so a caller may get ciphertext back.
     */
    fun decryptString(encryptString: String): String {
        if (!BaseApplication.isSdkInitialized()) {
            return encryptString
        }
        return try {
            cipher.aesDecryptString(encryptString)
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
            cipher.decodeString(encodeString)
        } catch (e: Exception) {
            VLog.e("SecurityCipherManager", "decodeString", e)
            encodeString
        }
    }
}
