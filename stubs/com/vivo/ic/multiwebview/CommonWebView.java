/* Stand-in for the vendor multi-web-view SDK (not served by any registry): the same web view as the single-view SDK's stand-in. */
package com.vivo.ic.multiwebview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.util.AttributeSet;

public class CommonWebView extends com.vivo.ic.webview.CommonWebView {
    public CommonWebView(Context context) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addJavaHandler(String name, CallBack handler) {
        register(name, handler::onCallBack);
    }

    /** The view that shows the page: this one. */
    public View getWebView() {
        return this;
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
