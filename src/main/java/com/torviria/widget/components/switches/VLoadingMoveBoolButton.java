package com.torviria.widget.components.switches;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A switch that can wait in a loading state (b): while loading it takes no taps. Checked changes
 * reach the compat listener (c_2).
 */
public class VLoadingMoveBoolButton extends VMoveBoolButton {
    /** Told of each change of the checked state. */
    public interface c_2 {
        void h0(VLoadingMoveBoolButton button, boolean checked);
    }

    /** Told when loading starts or ends. */
    public interface d_2 {
        void onLoading(VLoadingMoveBoolButton button, boolean loading);
    }

    private boolean loading;
    private d_2 loadingListener;

    public VLoadingMoveBoolButton(Context context) { super(context); }
    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) { super(context, attrs); }
    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setCompatCheckedChangedListener(c_2 listener) {
        setOnCheckedChangeListener(listener == null ? null : (b, checked) -> listener.h0(this, checked));
    }
    public void setLoadingListener(d_2 listener) { loadingListener = listener; }

    /** Enters or leaves the loading state. */
    public void b(boolean loading) {
        this.loading = loading;
        setEnabled(!loading);
        setAlpha(loading ? 0.5f : 1f);
        if (loadingListener != null) loadingListener.onLoading(this, loading);
    }
    public boolean isLoading() { return loading; }
}
