/*
 * Hosts an account login page in a web view and turns the cookies it sets into stored account
 * info. onDetach binds the view, clears cookies, loads the authorize page, installs webViewClient,
 * styles the status bar and builds the loading dialog. The client shows the dialog when a page
 * starts and hides it when a page finishes unless `loading` is set. Its shouldOverrideUrlLoading
 * handles every navigation: when both the openid and authtoken cookies are present it saves them
 * through AccountManager2, clears cookies and finishes. A redirect-address URL just finishes, and
 * any other URL is reloaded in the same view. onDestroy releases the dialog.
 */
package com.vivo.minigamecenter.page.login;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.torviria.widget.dialog.d_2;
import com.torviria.widget.dialog.e_2;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.core.base.BaseMVPActivity;

import account2.AccountManager2;

import game.bind.GameDialogContract;
import game.bind.GameDialogPresenter;

import app.jsbridge.CustomWebViewClient;

public class H5AccountActivity extends BaseMVPActivity<GameDialogPresenter> implements GameDialogContract {

    public CommonWebView webView;
    public CustomWebViewClient webViewClient;
    public d_2 loadingDialog;
    /**
     * Set to true right after the client reloads an intercepted URL itself, and reset to false by
     * onPageStarted. While it is true, onPageFinished leaves the dialog showing.
     */
    public boolean loading = false;

    public H5AccountActivity() {
        // Created before the web view is bound, so the client receives the current (unset) web view.
        webViewClient = new CustomWebViewClient(this, webView, webView, false) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                VLog.d("H5AccountActivity", "onPageFinished:" + url);
                if (loadingDialog != null && loadingDialog.isShowing() && !H5AccountActivity.this.loading) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                H5AccountActivity.this.loading = false;
                // Guards against calling show on a dialog that is already visible.
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty URL closes the activity, and returning true stops the web view from
                // loading anything.
                if (TextUtils.isEmpty(url)) {
                    finish();
                    return true;
                }
                String cookieStr = CookieManager.getInstance().getCookie(url);
                String openid = "";
                String authtoken = "";
                // Both cookie names must appear in the string before parsing. A value the loop
                // then fails to find stays "".
                if (!TextUtils.isEmpty(cookieStr) && cookieStr.contains("vivo_account_cookie_iqoo_openid") && cookieStr.contains("vivo_account_cookie_iqoo_authtoken")) {
                    // The cookie header has the form "a=1; b=2". Splitting on ";" leaves a leading
                    // space on each name, which is why names are trimmed before they are compared.
                    String[] cookies = cookieStr.split(";");
                    for (String cookie : cookies) {
                        if (!TextUtils.isEmpty(cookie)) {
                            String[] s = cookie.split("=", 2);
                            // Each pair splits at its first "=" only, so a value may contain "=";
                            // entries without "=" are skipped.
                            if (s.length == 2) {
                                if (TextUtils.equals(s[0].trim(), "vivo_account_cookie_iqoo_authtoken")) {
                                    authtoken = s[1];
                                } else if (TextUtils.equals(s[0].trim(), "vivo_account_cookie_iqoo_openid")) {
                                    openid = s[1];
                                }
                            }
                        }
                    }
                    if (AccountManager2.getInstance() != null) {
                        // Stores the parsed openid and authtoken, with an empty third argument.
                        // The store is skipped entirely when no AccountManager2 instance exists.
                        AccountManager2.getInstance().getProvider().setAccountInfo(openid, authtoken, "");
                    }
                    // Cookies are wiped before finishing, so the next login cannot reuse these
                    // values.
                    CookieManager.getInstance().removeAllCookie();
                    finish();
                    return true;
                } else if (url.startsWith("https://www.account.example/")) {
                    finish();
                    return true;
                } else {
                    // Clears the back/forward list, then loads the URL manually. Returning true
                    // keeps the web view from loading it a second time.
                    view.clearHistory();
                    view.loadUrl(url);
                    H5AccountActivity.this.loading = true;
                    return true;
                }
            }
        };
    }

    @Override
    public void onInit() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.mini_login_activity;
    }

    @Override
    public GameDialogPresenter createPresenter() {
        return new GameDialogPresenter(this, this);
    }

    @Override
    public void onDetach() {
        // Setup happens here, not in onInit. The web view comes from the mini_login_activity
        // layout.
        webView = (CommonWebView) findViewById(R.id.webview);
        // Cookies are cleared before the first load so that leftover login cookies cannot
        // immediately satisfy the check in shouldOverrideUrlLoading.
        CookieManager.getInstance().removeAllCookie();
        webView.loadUrl("https://passport.account.example/v3/web/login/authorize?client_id=YOUR_CLIENT_ID&redirect_uri=https://www.account.example/");
        webView.setWebViewClient(webViewClient);
        Window window = getWindow();
        // On Android, setStatusBarColor takes effect only with FLAG_TRANSLUCENT_STATUS cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. The light-status-bar flag then draws dark icons
        // on the white bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Builds the loading dialog with the login-in-progress text. Its client callbacks depend
        // on this field being non-null.
        loadingDialog = new e_2(this, -1).e0(getResources().getString(R.string.mini_common_login_in)).c();
        loadingDialog.q(2);
        android.view.Window dialogWindow = loadingDialog.getWindow();
        if (dialogWindow != null) {
            // Gives the dialog window a transparent background and centres it on screen.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams wl = dialogWindow.getAttributes();
            wl.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(wl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the dialog and nulls the field, so the client's null checks skip any callbacks
        // that arrive later.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
