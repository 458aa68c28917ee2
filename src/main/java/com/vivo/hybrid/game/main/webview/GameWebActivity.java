/*
 * Shows a web page inside the game app, opened either by start() with intent extras or by a data
 * URI whose url= part holds an encoded address. It stops unless the calling package equals one
 * fixed package. onCreate wires the chrome client, the web client, a JavaScript interface and this
 * activity as web callback, then loads currentUrl. The callbacks keep currentUrl, initialLoad and
 * correctPageIndex in step, and a back press uses the recorded history index to return to that
 * page before the default behaviour runs.
 */
package com.vivo.hybrid.game.main.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Toast;

import com.vivo.hybrid.game.main.mygame.BaseActivity;
import com.vivo.hybrid.game.runtime.platform.utils.ActivityUtils;
import com.vivo.hybrid.game.utils.GameThemeUtils;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.WebCallBack;

import util.Logger;
import shared.modules.app.game.ui.web.ChromeClient;
import shared.modules.app.game.ui.web.ClientListener;
import shared.modules.app.game.ui.web.UrlHandler;
import shared.modules.app.game.ui.web.WebClient;
import shared.modules.app.game.Ids;
import shared.modules.app.game.Layouts;
import shared.modules.app.game.Strings;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 游戏内拉起webview的activity
 */
public class GameWebActivity extends BaseActivity implements WebCallBack {

    /**
     * Replaced by the decoded url= value or the PARAM_H5_URL extra, then by each started page and
     * by a failing URL.
     */
    public String currentUrl = "";

    public String packageName = "";

    public CommonWebView webView;

    /**
     * While true, onPageFinished does not record correctPageIndex; loadCurrentUrl clears it before
     * the first load and a load error sets it again.
     */
    public boolean initialLoad = true;

    /**
     * History index of the last page finished while initialLoad was false; -1 means none is
     * recorded, so back presses fall through to the default.
     */
    public int correctPageIndex = -1;

    public static String getCurrentUrl(GameWebActivity activity) {
        return activity.currentUrl;
    }

    public static void start(Context context, long rpkId, String packageName, String url) {
        // A null context or empty package name starts nothing; url and rpkId are put into the
        // intent as given.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = new Intent(context, GameWebActivity.class);
        intent.putExtra("PARAM_PACKAGE_NAME", packageName);
        intent.putExtra("PARAM_H5_URL", url);
        intent.putExtra("PARAM_RPK_ID", rpkId);
        context.startActivity(intent);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.game_web_activity);
        // 只允许平台应用拉起webview
        String callingPkg = ActivityUtils.getCallingPackage(this);
        // Any other caller gets a toast and the activity finishes; the early return leaves webView
        // null, which onDestroy checks for.
        if (TextUtils.isEmpty(callingPkg) || !callingPkg.equals("com.vivo.hybrid")) {
            Toast.makeText(this, Strings.skip_not_allow_tips, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Uri uri = getIntent().getData();
        if (uri != null) {
            String url = uri.toString();
            Matcher matcher = Pattern.compile("url=(.+)").matcher(url);
            if (matcher.find()) {
                try {
                    currentUrl = URLDecoder.decode(matcher.group(1), "utf-8");
                } catch (Exception ex) {
                    Logger.error("GameWebActivity", "parse weburl error", ex);
                }
            }
            // A decode failure or a missing url= leaves currentUrl empty; only a toast is shown
            // and setup continues, with packageName still empty in this branch.
            if (TextUtils.isEmpty(currentUrl)) {
                Toast.makeText(this, Strings.url_not_format_tips, Toast.LENGTH_SHORT).show();
            }
        } else {
            currentUrl = getIntent().getStringExtra("PARAM_H5_URL");
            packageName = getIntent().getStringExtra("PARAM_PACKAGE_NAME");
        }
        GameThemeUtils.setStatusBarBlackText(this, Ids.status_bar_background);
        webView = findViewById(Ids.webview_layout);
        ChromeClient webChromeClient = new ChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
        WebClient webViewClient = new WebClient(this, webView.getBridge(), webView);
        webViewClient.setListener(new ClientListener(this));
        webView.setWebViewClient(webViewClient);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.addJavascriptInterface(this, "AppWebClient");
        webView.setWebCallBack(this);

        UrlHandler.handle(this, currentUrl, packageName);
        loadCurrentUrl();
    }

    /**
     * Returns -1 when the web view gives no history list.
     */
    public final int getCurrentHistoryIndex() {
        WebBackForwardList list = webView.copyBackForwardList();
        if (null != list) {
            return list.getCurrentIndex();
        }
        return -1;
    }

    /**
     * backSteps is the recorded index minus the current one, so recorded 1 and current 3 gives -2;
     * it stays 0 if no list is returned. A false result makes onBackPressed use the default
     * behaviour.
     */
    public final boolean backToCorrectPage() {
        if (webView == null || correctPageIndex < 0) {
            return false;
        }
        if (initialLoad) {
            initialLoad = false;
            webView.setVisibility(View.VISIBLE);
        }
        int backSteps = 0;
        WebBackForwardList list = webView.copyBackForwardList();
        if (null != list) {
            int currentIndex = list.getCurrentIndex();
            backSteps = correctPageIndex - currentIndex;
        }
        Logger.debug("GameWebActivity", "goBackToCorrectPage, back steps = " + backSteps);
        return webView.goBackToCorrectPage(backSteps);
    }

    public final void loadCurrentUrl() {
        // Cleared before loading so the finished callback of this load records its history index.
        initialLoad = false;
        webView.loadUrl(currentUrl);
    }

    @Override
    public void onBackPressed() {
        if (backToCorrectPage()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 and codes CommonWebView recognises go to the web view; all others go to
        // the base class.
        if (requestCode == 2 || CommonWebView.isWebViewResultCode(requestCode)) {
            webView.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Loads a tiny blank document over the current page before the web view is destroyed.
            webView.loadData("<a></a>", "text/html", "utf-8");
            webView.destroy();
        }
    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onGoBack() {

    }

    @Override
    public void onPageStarted(String url) {
        // Empty, "text/html" and javascript URLs are ignored, so currentUrl keeps the last
        // navigated address.
        if (!TextUtils.isEmpty(url) && !url.contains("text/html") && !url.startsWith("javascript")) {
            currentUrl = url;
        }
    }

    @Override
    public void onPageFinished(String url) {
        if (!initialLoad) {
            correctPageIndex = getCurrentHistoryIndex();
        }
    }

    @Override
    public void onReceiverdError(String failingUrl) {
        // Blocks index recording until loadCurrentUrl or a back press clears the flag; the failing
        // URL becomes what loadCurrentUrl loads next.
        initialLoad = true;
        currentUrl = failingUrl;
    }

    @Override
    public boolean onVideoStart(String url) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Each navigation goes to UrlHandler with the stored package name; returning false lets
        // the web view load it itself.
        UrlHandler.handle(this, url, packageName);
        return false;
    }

    @Override
    public boolean shouldHandleUrl(String url) {
        return false;
    }

    @Override
    public void onBackToLastEmptyPage() {

    }
}
