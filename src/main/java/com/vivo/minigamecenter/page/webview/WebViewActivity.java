/*
 * Screen that shows a web page whose address arrives in the launch intent. start() puts the
 * address under the "url" extra, and the base activity gets its presenter from createPresenter.
 * initView finds the error layout, header, progress bar and WebView. initData then configures the
 * WebView and loads the address from the intent, and it dereferences webView, so it needs initView
 * to have run first.
 */
package com.vivo.minigamecenter.page.webview;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.mini.game.page.web.PageChromeClient;
import app.mini.game.page.web.PageWebViewClient;
import app.mini.game.page.web.WebViewContract;
import app.mini.game.page.web.WebViewPresenter;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.core.base.BaseMVPActivity;
import com.vivo.minigamecenter.widget.HeaderTitleView;

public class WebViewActivity extends BaseMVPActivity<WebViewPresenter> implements WebViewContract {
    public RelativeLayout errorLayout;
    public HeaderTitleView headerTitleView;
    public ProgressBar progressBar;
    public WebView webView;
    public String url;

    /**
     * The address is stored unchecked; a null str reaches loadUrl as null.
     */
    public static void start(Context context, String str) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("url", str);
        context.startActivity(intent);
    }

    @Override
    @NonNull
    public WebViewPresenter createPresenter() {
        return new WebViewPresenter(this, this);
    }

    @Override
    public void initView() {
        this.errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        this.headerTitleView = (HeaderTitleView) findViewById(R.id.view_head_title);
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        this.webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    public void initData() {
        // File access is off while JavaScript is on, so pages can run scripts but cannot load
        // local files through the WebView.
        this.webView.getSettings().setAllowFileAccess(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.requestFocus();
        this.webView.setWebViewClient(new PageWebViewClient(this));
        this.webView.setWebChromeClient(new PageChromeClient(this));
        loadUrlFromIntent();
    }

    /**
     * The address is kept in the url field before loading, so the last requested address stays
     * readable after the call.
     */
    public final void loadUrl(String str) {
        this.url = str;
        this.webView.loadUrl(this.url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.c7;
    }

    /**
     * With no intent nothing is loaded and the WebView stays blank; with no "url" extra
     * getStringExtra returns null, and that null is passed on to loadUrl.
     */
    public final void loadUrlFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        loadUrl(intent.getStringExtra("url"));
    }
}
