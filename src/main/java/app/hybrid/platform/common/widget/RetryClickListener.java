package app.hybrid.platform.common.widget;

import android.view.View;

import com.vivo.hybrid.common.view.LoadErrorRetryView;

/** A click on the error: loading shows again and the view's retry callback, if any, is run. */
public class RetryClickListener implements View.OnClickListener {
    private final LoadErrorRetryView view;

    public RetryClickListener(LoadErrorRetryView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        LoadErrorRetryView.startLoading(view);
        LoadErrorRetryView.RetryCallback callback = LoadErrorRetryView.getRetryCallback(view);
        if (callback != null) {
            callback.onRetry();
        }
    }
}
