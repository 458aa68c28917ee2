/*
 * Offers a static, kept, JavaScript-annotated entry point taking a web view wrapper, object name
 * and URL.
 */
package app.bridge;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.vivo.pointsdk.core.business.common.IJsInterface;

public final class JsBridgeHelper {

    // 空实现，不注册任何JS接口
    @Keep
    @JavascriptInterface
    public static void addJsInterface(IJsInterface webView, String javascriptObjName, String url) {
    }
}
