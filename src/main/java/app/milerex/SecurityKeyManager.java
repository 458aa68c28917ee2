/*
 * Holds one process-wide cipher used to encrypt urls, parameter maps and JSON and to decrypt
 * responses. Until init succeeds, each method returns its input unchanged. The encrypt methods log
 * any failure and return the plaintext input, so callers cannot tell from the return value whether
 * encryption happened. decrypt, in contrast, passes SecurityKeyException up to its caller.
 */
package app.milerex;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.util.Map;

import util.Logger;

public class SecurityKeyManager {
	/**
	 * Volatile so that a cipher set by init on one thread is seen by isInitialized and the encrypt
	 * methods on others.
	 */
	public static volatile SecurityKeyCipher cipher = null;

	public static String decrypt(String securityJson) throws SecurityKeyException {
		if (cipher != null && !TextUtils.isEmpty(securityJson)) {
			String result = cipher.decryptResponse(securityJson);
			// A null result from the cipher falls back to the original string.
			return result != null ? result : securityJson;
		}
		return securityJson;
	}

	public static String encryptJson(String json) {
		if (cipher != null && !TextUtils.isEmpty(json)) {
			try {
				Map<String, String> encryptedMap = cipher.toSecurityJson(json, 1);
				json = new Gson().toJson(encryptedMap);
			} catch (Exception e) {
				Logger.error("SecurityKeySdkManager", "error found: ", e);
			}
		}
		return json;
	}

	public static Map<String, String> encryptMap(Map<String, String> params) {
		if (cipher != null && params != null) {
			try {
				Map<String, String> encryptedMap = cipher.toSecurityMapV2(params, 1);
				// A null map from the cipher falls through to returning the plain params.
				if (encryptedMap != null) {
					return encryptedMap;
				}
			} catch (Throwable e) {
				Logger.error("SecurityKeySdkManager", "error found: ", e);
			}
		}
		return params;
	}

	public static String encryptUrl(String url) {
		if (cipher != null && !TextUtils.isEmpty(url)) {
			try {
				url = cipher.toSecurityUrlV2(url, 1);
			} catch (Exception e) {
				Logger.error("SecurityKeySdkManager", "error found: ", e);
			}
		}
		return url;
	}

	/**
	 * Synchronized so concurrent calls create the cipher one at a time. An empty key throws inside
	 * the try and is only logged, so the cipher keeps its previous value, possibly null.
	 */
	public static synchronized void init(Context context, String appKey) {
		try {
			if (!TextUtils.isEmpty(appKey)) {
				cipher = SecurityKeyCipher.getInstance(context, appKey);
				return;
			}
			throw new IllegalArgumentException("securityClientToken is empty");
		} catch (Throwable th) {
			Logger.error("SecurityKeySdkManager", "throwable found while init third party sdk: ", th);
		}
	}

	public static boolean isInitialized() {
		return cipher != null;
	}
}
