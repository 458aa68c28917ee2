package app.hybrid.platform.common.widget;

import android.view.View;

import com.vivo.hybrid.common.view.LoadErrorRetryView;

/** Shows the error once the least loading time has passed: the progress goes, the error shows. */
public class DelayedErrorRunnable implements Runnable {
    private final LoadErrorRetryView view;

    public DelayedErrorRunnable(LoadErrorRetryView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.loadingView.setVisibility(View.GONE);
        view.errorView.setVisibility(View.VISIBLE);
    }
}
