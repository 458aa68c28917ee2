/*
 * Shows either a loading indicator or an error view, both inflated lazily from one layout, and
 * keeps the loading indicator on screen for at least minProgressTimeMs. showLoading records the
 * start time. showError compares the elapsed time with that minimum and either swaps the views at
 * once or posts retryRunnable for the remaining time. Clicks on the error view go to a
 * RetryClickListener that holds this view.
 */
package com.vivo.hybrid.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.hybrid.platform.common.R;
import app.hybrid.platform.common.widget.DelayedErrorRunnable;
import app.hybrid.platform.common.widget.RetryClickListener;

public class LoadErrorRetryView extends FrameLayout {
    public Runnable retryRunnable = new DelayedErrorRunnable(this);
    public LoadingProgressView loadingView;
    public LoadedErrorView errorView;

    public long loadStartTime;
    /**
     * Defaults to one second; setMinProgressTimeMs ignores negative values.
     */
    public long minProgressTimeMs = 1000;
    public RetryCallback retryCallback;

    public LoadErrorRetryView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LoadErrorRetryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Guarded by loadingView, so the layout is inflated into this frame once, whichever show
     * method runs first.
     */
    public final void ensureViewsInflated() {
        if (loadingView != null) {
            return;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.net_load_failed_retry,
                this, true);

        loadingView = (LoadingProgressView) findViewById(R.id.loading_progress_view);

        errorView = (LoadedErrorView) findViewById(R.id.error_retry);
        errorView.setOnClickListener(new RetryClickListener(this));
    }

    public void setMinProgressTimeMs(long timeMillions) {
        if (timeMillions < 0) {
            return;
        }
        minProgressTimeMs = timeMillions;
    }

    public void setRetryCallback(RetryCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    public void showError() {
        ensureViewsInflated();

        long cost = System.currentTimeMillis() - loadStartTime;
        // Example: with a 1000 ms minimum and an error after 300 ms, retryRunnable is posted for
        // 700 ms, and any earlier pending post is removed first. If showLoading never ran,
        // loadStartTime is 0, cost is large and the views switch at once; a minimum of 0 also
        // always switches at once.
        if (cost > 0 && cost < minProgressTimeMs) {
            removeCallbacks(retryRunnable);
            postDelayed(retryRunnable, minProgressTimeMs - cost);
        } else {
            loadingView.setVisibility(GONE);
            errorView.setVisibility(VISIBLE);
        }
    }

    public final void showLoading() {
        ensureViewsInflated();
        loadingView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        loadStartTime = System.currentTimeMillis();
    }

    public interface RetryCallback {
        void onRetry();
    }

    public static RetryCallback getRetryCallback(LoadErrorRetryView view) {
        return view.retryCallback;
    }

    public static void startLoading(LoadErrorRetryView view) {
        view.showLoading();
    }
}
