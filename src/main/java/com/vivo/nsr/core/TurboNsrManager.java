/*
 * Keeps a cache of pre-rendered CommonWebView templates, keyed by template URL, and hands a ready
 * one to a page whose URL matches. prepareNsr finds the template URL from a direct URL, a server
 * key or an open URL. It then reloads a cached entry or builds a new WebView through the
 * configured factory, attaches it hidden under an Activity, registers its JS bridges and starts
 * loading. The onTemplateLoadSuccess handler marks an entry ready; getNsr then takes it out of the
 * cache, moves it onto the caller's context and detaches it so the caller can show it.
 * activateTemplate pushes the real page URL into the template's document, and each outcome is
 * reported as a JSON event.
 */
package com.vivo.nsr.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ic.multiwebview.CallBack2;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.HtmlWebViewClient;
import com.vivo.ic.webkit.RenderProcessGoneDetail;
import com.vivo.ic.webkit.SslErrorHandler;
import com.vivo.ic.webkit.WebResourceRequest;
import com.vivo.ic.webkit.WebResourceResponse;
import com.vivo.ic.webkit.WebView;

import app.model.ServerEntry;
import fragment.NsrFragment;
import util.ActivityTracker;
import util.JsonUtils;
import util.Logger;
import util.NetworkUtils;
import util.ReportUtils;
import util.UrlUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * nsr（预渲染 WebView）的创建、缓存与获取管理。
 */
public class TurboNsrManager<T extends CommonWebView> {

    private static final String TAG = "TurboNsrManager";

    /**
     * Lazily created and shared by every caller. getInstance is synchronized, so two threads
     * asking at once still get one manager and one shared cache.
     */
    @SuppressLint("StaticFieldLeak")
    public static TurboNsrManager instance;

    synchronized public static <T extends CommonWebView> TurboNsrManager getInstance() {
        if (instance == null) {
            instance = new TurboNsrManager();
        }
        return instance;
    }

    /**
     * Shared state for the whole flow: prepareNsr fills it, getNsr takes entries out, and the
     * WebView callbacks and updateRules remove entries. Lists are looked up by the resolved
     * template URL.
     */
    public final TurboNsrCache<T> cache = new TurboNsrCache<>();

    //根据真实网页 寻找匹配的 nsr url
    public String findNsrUrl(String trueUrl) {
        // The first valid entry whose token matches wins, so list order decides between
        // overlapping patterns. Pattern.matches needs the whole URL to match, not a substring. An
        // empty result means no template; it is never null.
        if (TextUtils.isEmpty(trueUrl)) return "";

        if (!TurboNsrConfiguration.getInstance().nsrEnabled) return "";

        List<ServerEntry> list = TurboNsrConfiguration.getInstance().templateListProvider.get();
        // Any exception ends the whole search with an empty result. That includes a null list or a
        // token that is not a valid regex, so entries after a bad pattern are never tried.
        try {
            for (ServerEntry entry : list) {
                if (entry == null) continue;
                if (entry.isValid()) {
                    boolean result = Pattern.matches(entry.token, trueUrl);
                    if (result) {
                        return entry.name;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //获取容器，来渲染 nsr展示到 Activity
    public ViewGroup getContainer(TurboNsrData<T> data) {
        if (data == null) return null;
        return (ViewGroup) data.getWebView().getParent();
    }

    //获取缓存的 nsr，一般用于Webview加载页面时
    public TurboNsrData<T> getNsr(Context baseContext, String url) {
        if (!TurboNsrConfiguration.getInstance().nsrEnabled) {
            return null;
        }

        if (TextUtils.isEmpty(url)) return null;
        if (!UrlUtils.isValidUrl(url)) return null;
        String nsrUrl = findNsrUrl(url);
        if (nsrUrl == null) return null;
        if (TextUtils.isEmpty(nsrUrl)) return null;
        if (!UrlUtils.isValidUrl(nsrUrl)) return null;
        TurboNsrData<T> result = null;

        if (TurboNsrConfiguration.getInstance().isDebugMode()) {
            Logger.log(TAG, "get nsr start ：" + url + " ----> " + nsrUrl);
        } else {
            Logger.log(TAG, "get nsr start ");
        }
        cache.printCache();
        List<TurboNsrData<T>> list = cache.getList(nsrUrl);
        if (list != null) {
            for (TurboNsrData<T> data : list) {
                if (data == null) continue;
                if (data.isReady()) {
                    result = data;
                    // Removing the entry means one pre-rendered WebView serves one page; the next
                    // prepare call has to build or reload another. The break right after the
                    // removal stops the for-each from going on over the changed list.
                    list.remove(data);
                    // Order matters: the base context is moved to the caller before the view
                    // leaves the old Activity. Then show runs on a view that is no longer
                    // parented, ready for the caller to add it.
                    updateContext(result, baseContext);
                    detachFromContainer("nsr get", result);
                    result.show();
                    break;
                }
            }
        }
        if (result != null) {
            Logger.log(TAG, "get nsr " + result.hashCode() + " ok " + nsrUrl + " status : " + result.getStatus());
        } else {
            Logger.log(TAG, "get nsr null");
        }
        return result;
    }

    //激活 nsr 首次使用时，调用该方法切换nsr数据填充到docment中
    public void activateTemplate(TurboNsrData<T> data, String originUrl, String param1, String param2) {
        if (data == null) return;
        String encodedUrl;
        try {
            encodedUrl = URLEncoder.encode(originUrl, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            encodedUrl = originUrl;
        }
        if (TextUtils.isEmpty(encodedUrl)) return;
        param1 = param1 == null ? "" : param1;
        String url = String.format("javascript:window.activeTemplate&&window.activeTemplate('%s','%s','%s')", encodedUrl, param1, param2);
        Logger.log(TAG, "nsr " + data.hashCode() + " active " + url);
        // setExtra stores the origin URL and param1 on the data before the script runs. If the
        // template has not finished loading, the onTemplateLoadSuccess handler in registerJs can
        // read them back and activate later.
        data.setExtra(originUrl, param1);
        data.getWebView().loadUrl(url);
    }

    //为 WebView 设置配置中的 UserAgent
    public static void applyUserAgent(WebView webView, String url) {
        if (webView == null) return;
        if (TextUtils.isEmpty(url)) return;
        try {
            String userAgent = TurboNsrConfiguration.getInstance().userAgentProvider.getUserAgent(true);
            if (!TextUtils.isEmpty(userAgent)) {
                webView.getSettings().setUserAgentString(userAgent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //外部调用，清空所有缓存的 nsr
    public void release() {
        cache.clearAll();
    }

    //外部调用，手动刷新配置信息
    public void updateRules(List<ServerEntry> newList) {
        Logger.log(TAG, "nsr cache update");
        cache.retainTypes(newList);
        cache.printCache();
    }

    //获取当前最新的Context信息
    public final void updateContext(TurboNsrData<T> nsr, Context baseContext) {
        if (nsr == null) return;
        if (baseContext == null) return;
        Logger.log(TAG, "nsr " + nsr.hashCode() + " update context");
        ((MutableContextWrapper) nsr.getWebView().getContext()).setBaseContext(baseContext);
        T webView = nsr.getWebView();
        if (webView != null) {
            if (webView.getContext() instanceof MutableContextWrapper) {
                ((MutableContextWrapper) webView.getContext()).setBaseContext(baseContext);
            }

            View innerWebView = webView.getWebView();
            if (innerWebView != null) {
                if (innerWebView.getContext() instanceof MutableContextWrapper) {
                    ((MutableContextWrapper) innerWebView.getContext()).setBaseContext(baseContext);
                }
            }
        }
    }

    //与Activity 做绑定，并设置监听
    public void attachToActivity(TurboNsrData<T> nsr, Activity activity) {

        if (activity == null) return;
        if (nsr == null) return;
        if (activity.isFinishing()) return;

        ViewGroup container = activity.findViewById(android.R.id.content);
        if (container == null) return;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 places the template below the Activity's own content, and hide() keeps it from
        // showing while it renders in the background. Attaching it to a real window lets it lay
        // out and render before it is claimed.
        container.addView(nsr.getWebView(), 0, params);

        //创建一个无界面的Fragment，使用Fragment来管理生命周期和展示
        FragmentManager fm = activity.getFragmentManager();
        Fragment nsrFragment = fm.findFragmentByTag("NsrContainer");

        // One headless fragment per Activity, found by the tag NsrContainer, is reused for later
        // templates. commitAllowingStateLoss lets the add go through even after the Activity has
        // saved its state, instead of throwing.
        if (nsrFragment instanceof NsrFragment) {
            ((NsrFragment) nsrFragment).attach(container, nsr);
        } else {
            nsrFragment = new NsrFragment();
            ((NsrFragment) nsrFragment).attach(container, nsr);
            fm.beginTransaction().add(nsrFragment, "NsrContainer").commitAllowingStateLoss();
        }

        nsr.hide();
        if (TurboNsrConfiguration.getInstance().isDebugMode()) {
            Logger.log(TAG, "nsr " + nsr.hashCode() + " dependent " + activity + " url: " + nsr.getUrl());
        } else {
            Logger.log(TAG, "nsr " + nsr.hashCode() + " dependent " + activity);
        }
    }

    //注册 JS 回调
    public final void registerJs(TurboNsrData<T> nsr, boolean fromPush) {
        if (nsr == null) return;
        Logger.log(TAG, "nsr " + nsr.hashCode() + " registerJs");
        final HashMap<String, JsInterfaceProxy> proxies = nsr.getJsProxies();
        if (proxies == null) return;
        for (Map.Entry<String, JsInterfaceProxy> entity : proxies.entrySet()) {
            String key = entity.getKey();
            JsInterfaceProxy proxy = entity.getValue();
            if (TextUtils.isEmpty(key) || proxy == null) continue;
            nsr.getWebView().addJavascriptInterface(proxy, key);
            Logger.log(TAG, "addJavascriptInterface " + key + " -> " + proxy);
        }
        nsr.getWebView().addJavaHandler("onTemplateLoadSuccess", new CallBack2() {
            @Override
            public void onCallBack(String data, String gameCallBackName) {
            }

            @Override
            public void onCallBack(String data, String jsonCallback, String functionName) {
                // The template page calls this once it has rendered. The entry becomes ready,
                // which is the state getNsr and prepareNsr check for.
                Logger.log(TAG, "nsr " + nsr.hashCode() + " jsb onTemplateLoadSuccess " + nsr.getUrl());
                nsr.markReady();
                cache.printCache();
                String param1 = nsr.getExtraArg();
                String param2 = nsr.getExtraValue();
                // If activateTemplate already stored an extra arg while the page was loading,
                // activation is replayed now with the current time in milliseconds. Otherwise a
                // type 5 event is reported with the entry key as openUrl.
                if (!TextUtils.isEmpty(param1)) {
                    nsr.activate(param1, param2, String.valueOf(System.currentTimeMillis()));
                } else {
                    ReportUtils.report(
                            "25",
                            buildEventJson(
                                    nsr.getKey(),
                                    nsr.getUrl(),
                                    nsr.getUrl(),
                                    5,
                                    -10087,
                                    System.currentTimeMillis(),
                                    fromPush
                            ));
                }
            }

        });
        // Also gives the template page the preloadTemplate handler, so it can ask for further
        // templates.
        addNsrPrepareFunction(nsr.getWebView());

    }

    /**
     * Builds the payload sent with event 25. openUrl, nsrUrl and targetUrl may differ. For
     * example, a failed sub-request reports the failing URL as targetUrl and the template URL as
     * nsrUrl. If a put throws JSONException, an empty string is returned.
     */
    public final String buildEventJson(String openUrl, String url, String targetUrl, int errorType, int errorCode, long timeStamp, boolean fromPush) {
        String jsonString = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openUrl", openUrl);
            jsonObject.put("nsrUrl", url);
            jsonObject.put("targetUrl", targetUrl);
            jsonObject.put("type", errorType);
            jsonObject.put("statusCode", errorCode);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("fromPush", fromPush);
            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    //发起 nsr对应的 URL请求
    public final void loadPage(TurboNsrData<T> nsr, boolean fromPush) {
        if (nsr == null) return;
        if (TextUtils.isEmpty(nsr.getUrl())) return;
        Logger.log(TAG, "nsr " + nsr.hashCode() + " load");
        nsr.markPreparing();
        // The client gets the application context and the WebView's bridge. Every identity and
        // cookie getter reads the configured deviceInfoProvider on each call, not a stored copy,
        // so provider changes take effect on later page requests.
        nsr.getWebView().setWebViewClient(new HtmlWebViewClient(TurboNsrConfiguration.getInstance().application, nsr.getWebView().getBridge(), nsr.getWebView()) {
            @Override
            public String getUserName() {
                return TurboNsrConfiguration.getInstance().deviceInfoProvider.getUserName();
            }

            @Override
            public String getImei() {
                return TurboNsrConfiguration.getInstance().deviceInfoProvider.getImei();
            }

            @Override
            public String getVaid() {
                return TurboNsrConfiguration.getInstance().deviceInfoProvider.getVaid();
            }

            @Override
            public String getOaid() {
                return TurboNsrConfiguration.getInstance().deviceInfoProvider.getOaid();
            }

            @Override
            public String getAaid() {
                return TurboNsrConfiguration.getInstance().deviceInfoProvider.getAaid();
            }

            @Override
            public String getToken() {
                return TurboNsrConfiguration.getInstance().deviceInfoProvider.getToken();
            }

            @Override
            public String getOpenId() {
                return TurboNsrConfiguration.getInstance().deviceInfoProvider.getOpenId();
            }

            @Override
            public boolean isLogin() {
                return TurboNsrConfiguration.getInstance().deviceInfoProvider.isLogin();
            }

            @Override
            public String getUfsid() {
                return TurboNsrConfiguration.getInstance().deviceInfoProvider.getUfsid();
            }

            @Override
            public String getValueForCookies(HashMap<String, String> hashMap) {
                return TurboNsrConfiguration.getInstance().deviceInfoProvider.getValueForCookies(hashMap);
            }

            @Override
            public Map<String, String> getExtraCookies() {
                return TurboNsrConfiguration.getInstance().deviceInfoProvider.getExtraCookies();
            }

            @Override
            public boolean shouldStartApp(Intent intent) {
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                ReportUtils.report(
                        "25",
                        buildEventJson(
                                nsr.getKey(),
                                nsr.getUrl(),
                                url,
                                0,
                                -10087,
                                System.currentTimeMillis(),
                                fromPush
                        ));
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Error events use type 2 with the WebView error code, type 1 with the SSL primary
                // error, and type 3 with the HTTP status. When the detail object is null, the
                // fixed status -10087 is sent instead.
                super.onReceivedError(webView, errorCode, description, failingUrl);
                ReportUtils.report(
                        "25",
                        buildEventJson(
                                nsr.getKey(),
                                nsr.getUrl(),
                                failingUrl,
                                2,
                                errorCode,
                                System.currentTimeMillis(),
                                fromPush
                        ));
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                ReportUtils.report(
                        "25",
                        buildEventJson(
                                nsr.getKey(),
                                nsr.getUrl(),
                                webView != null ? webView.getUrl() : "",
                                1,
                                sslError != null ? sslError.getPrimaryError() : -10087,
                                System.currentTimeMillis(),
                                fromPush
                        ));
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                ReportUtils.report(
                        "25",
                        buildEventJson(
                                nsr.getKey(),
                                nsr.getUrl(),
                                webView != null ? webView.getUrl() : "",
                                3,
                                webResourceResponse != null ? webResourceResponse.getStatusCode() : -10087,
                                System.currentTimeMillis(),
                                fromPush
                        ));
            }

            @Override
            public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
                Logger.log(TAG, "nsr " + nsr.hashCode() + " onRenderProcessGone " + webView);
                ReportUtils.report(
                        "25",
                        buildEventJson(
                                nsr.getKey(),
                                nsr.getUrl(),
                                webView != null ? webView.getUrl() : "",
                                4,
                                -10087,
                                System.currentTimeMillis(),
                                fromPush
                        ));
                nsr.drop();
                cache.removeType(nsr.getUrl());
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });

        // Load starts only after the client is set; otherwise the first callbacks would go to the
        // previous client.
        nsr.reload();
    }

    //外部创建 nsr 调用入口
    public void prepareNsr(Activity activity, String url, String key, String openUrl, boolean canDelete, boolean fromPush) {

        if (TurboNsrConfiguration.getInstance().isDebugMode()) {
            Logger.log(TAG, "nsr prepare request ：nsrUrl = " + url + " nsrKey = " + key + " openUrl = " + openUrl);
        } else {
            Logger.log(TAG, "nsr prepare request ");
        }

        if (!TurboNsrConfiguration.getInstance().nsrEnabled) {
            Logger.log(TAG, "use nsr false return");
            ReportUtils.report(
                    "25",
                    buildEventJson(
                            openUrl,
                            url,
                            openUrl,
                            9,
                            -10087,
                            System.currentTimeMillis(),
                            fromPush
                    ));
            return;
        }
        if (fromPush && !TurboNsrConfiguration.getInstance().verbose) {
            Logger.log(TAG, "nsr in push false return");
            ReportUtils.report(
                    "25",
                    buildEventJson(
                            openUrl,
                            url,
                            openUrl,
                            8,
                            -10087,
                            System.currentTimeMillis(),
                            fromPush
                    ));
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(TurboNsrConfiguration.getInstance().application)) {
            Logger.log(TAG, "nsr net error return");
            ReportUtils.report(
                    "25",
                    buildEventJson(
                            openUrl,
                            url,
                            openUrl,
                            6,
                            -10087,
                            System.currentTimeMillis(),
                            fromPush
                    ));
            return;
        }
        // Source precedence is a direct URL, then a server key, then an open URL. Only the first
        // non-empty one is used, even if it resolves to nothing.
        String nsrUrl = url;
        if (!TextUtils.isEmpty(nsrUrl)) {
            Logger.log(TAG, "nsr prepare use nsrUrl ");
        } else if (!TextUtils.isEmpty(key)) {
            // A key matches an entry whose host equals it, and the entry's name becomes the
            // template URL. If no entry matches, type 10 is reported and the empty-URL check below
            // ends the call.
            List<ServerEntry> list = TurboNsrConfiguration.getInstance().templateListProvider.get();
            for (ServerEntry entry : list) {
                if (entry == null) continue;
                if (entry.isValid()) {
                    if (entry.host.equals(key)) {
                        nsrUrl = entry.name;
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(nsrUrl)) {
                ReportUtils.report(
                        "25",
                        buildEventJson(
                                openUrl,
                                nsrUrl,
                                openUrl,
                                10,
                                -10087,
                                System.currentTimeMillis(),
                                fromPush
                        ));
            }
            Logger.log(TAG, "nsr prepare use nsrKey ");
        } else if (!TextUtils.isEmpty(openUrl)) {
            nsrUrl = findNsrUrl(openUrl);
            if (TextUtils.isEmpty(nsrUrl)) {
                ReportUtils.report(
                        "25",
                        buildEventJson(
                                openUrl,
                                nsrUrl,
                                openUrl,
                                10,
                                -10087,
                                System.currentTimeMillis(),
                                fromPush
                        ));
            }
            Logger.log(TAG, "nsr prepare use openUrl ");
        }

        if (TextUtils.isEmpty(nsrUrl)) {
            Logger.log(TAG, "nsr url empty return");
            return;
        }

        if (!UrlUtils.isValidUrl(nsrUrl)) {
            Logger.log(TAG, "nsr url error return");
            return;
        }
        // With canDelete, an existing list only counts as full once it reaches maxCachePerType.
        // Example: with a max of 2 and one cached entry, exists stays false, so a second WebView
        // is built. Without canDelete, any non-empty list counts as existing.
        List<TurboNsrData<T>> list = cache.getList(nsrUrl);

        boolean exists = false;
        if (canDelete) {
            if (list != null && !list.isEmpty() && list.size() >= TurboNsrConfiguration.getInstance().maxCachePerType) {
                exists = true;
            }
        } else {
            if (list != null && !list.isEmpty()) {
                exists = true;
            }
        }

        if (exists) {
            ReportUtils.report(
                    "25",
                    buildEventJson(
                            openUrl,
                            nsrUrl,
                            openUrl,
                            7,
                            -10087,
                            System.currentTimeMillis(),
                            fromPush
                    ));
            cache.printCache();
            // A ready, unexpired entry makes this call a no-op, since getNsr can already serve it.
            for (TurboNsrData<T> data : list) {
                if (data == null) continue;
                if (data.isReady() && !data.isExpired()) {
                    Logger.log(TAG, "nsr " + data.hashCode() + " already exists and ready ");
                    return;
                }
            }

            // Only the first non-null entry is examined. It is reloaded if it is not ready and
            // needs preparing, or if it is ready but expired; any other state ends the loop with
            // nothing loaded.
            for (TurboNsrData<T> data : list) {
                if (data == null) continue;
                if (!data.isReady() && data.needsPrepare()) {
                    Logger.log(TAG, "nsr all not ready, need reload " + list.size());
                } else if (data.isReady() && data.isExpired()) {
                    Logger.log(TAG, "nsr ready too long, need reload " + list.size());
                } else {
                    break;
                }
                loadPage(data, fromPush);
                return;
            }

        } else {
            // add new
            if (!TurboNsrConfiguration.getInstance().hasWebViewFactory()) {
                if (TurboNsrConfiguration.getInstance().isDebugMode()) {
                    Logger.log(TAG, "用户未初始化 WebViewFactory 无法创建webview");
                }
                return;
            }
            //基于 Application 构建可变 Context 来创建 WebView，之后可替换为具体的 Activity
            Context mutableContext = new MutableContextWrapper(TurboNsrConfiguration.getInstance().application);
            ViewGroup viewGroup = null;
            try {
                viewGroup = TurboNsrConfiguration.getInstance().webViewFactory.createContainer(mutableContext);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // A factory that throws or returns null gives a type 11 report and no cache entry.
            if (viewGroup == null) {
                ReportUtils.report(
                        "25",
                        buildEventJson(
                                openUrl,
                                nsrUrl,
                                openUrl,
                                11,
                                -10087,
                                System.currentTimeMillis(),
                                fromPush
                        ));
                return;
            }
            if (viewGroup instanceof CommonWebView) {
                CommonWebView commonWebView = (CommonWebView) viewGroup;
                applyUserAgent(commonWebView, nsrUrl);
                TurboNsrData data = new TurboNsrData(commonWebView, nsrUrl, key, openUrl);
                // The entry is cached before it has loaded, so getNsr sees it but skips it until
                // onTemplateLoadSuccess marks it ready.
                cache.put(nsrUrl, data);
                cache.printCache();
                // 由于外部调用存在 没有具体Activity的情况，这里做一个兼容
                if (null == activity) {
                    // With no Activity passed in, the tracker's current Activity is used. If that
                    // is missing too, the WebView still loads, just unattached.
                    activity = ActivityTracker.getInstance().getCurrentActivity();
                }

                if (activity == null || activity.isFinishing()) {
                    Logger.log(TAG, "nsr " + data.hashCode() + " dependent ");
                } else {
                    attachToActivity(data, activity);

                }

                // Bridges are registered before loading so the load-success handler is present
                // when the page calls it.
                registerJs(data, fromPush);
                loadPage(data, fromPush);
            } else {
                Logger.log(TAG, "only commonwebview can creat nsr");
            }
        }
    }

    //根据服务端配置的 key 预加载 nsr
    public void prepareByKey(Activity activity, String key, boolean canDelete, boolean fromPush) {
        prepareNsr(activity, "", key, "", canDelete, fromPush);
    }

    //直接使用 nsr template 地址预加载
    public void prepareByUrl(Activity activity, String url, boolean canDelete, boolean fromPush) {
        prepareNsr(activity, url, "", "", canDelete, fromPush);
    }

    //根据 openUrl 匹配对应的 nsr template
    public void prepareByOpenUrl(Activity activity, String openUrl, boolean canDelete, boolean fromPush) {
        prepareNsr(activity, "", "", openUrl, canDelete, fromPush);
    }

    //将对应nsr 从 ViewGroup 移除
    public void detachFromContainer(String action, TurboNsrData<T> nsr) {
        if (nsr == null) return;
        ViewGroup container = getContainer(nsr);
        if (container != null) {
            Logger.log(TAG, "nsr " + nsr.hashCode() + " undependent from " + action);
            container.removeViewInLayout(nsr.getWebView());
        }
    }

    //设置 nsr 在H5 文档中的回调，H5 通过 preloadTemplate 触发预加载
    public void addNsrPrepareFunction(CommonWebView webView) {
        if (webView == null) {
            return;
        }
        Logger.log(TAG, "addNsrPrepareFunctionInWebView " + webView);

        // The page sends JSON whose onlineKey names a server template. An empty key or unparseable
        // JSON prepares nothing, and the parse exception is only printed.
        webView.addJavaHandler("preloadTemplate", new CallBack2() {

            @Override
            public void onCallBack(String data, String successMethod) {

            }

            @Override
            public void onCallBack(final String json, String jsCallback, String errorMethod) {
                // Posting to the main looper makes prepareByKey, which creates and attaches views,
                // run on the main thread whatever thread the bridge calls back on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(json);
                            String uniqueKey = JsonUtils.getString("onlineKey", obj);
                            final Activity activity = webView.getActivity();
                            if (!TextUtils.isEmpty(uniqueKey)) {
                                Logger.log(TAG, "nsr prepare in H5");
                                // H5-started preloads use canDelete false, so any cached entry for
                                // that template counts as existing. fromPush false keeps the push
                                // rule out of the way.
                                prepareByKey(activity, uniqueKey, false, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

}
