/*
 * Wraps either itself or another view as a pull-to-refresh header or footer, forwarding each
 * refresh callback to an inner RefreshComponent when one exists and is not this object. The
 * constructor fixes the wrapped view and the inner component. When a header is used as a footer,
 * or the reverse, with the scaleYFlip style, the wrapped view is flipped vertically, and
 * onStateChanged later maps states so the inner component sees states of its own kind.
 * getSpinnerStyle finds a style and stores it.
 */
package com.torviria.widget.smartrefresh.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;

import refreshapi.VibrationHelper;
import refreshapi.RefreshComponent;
import refreshapi.RefreshFooter;
import refreshapi.RefreshHeader;
import refreshapi.RefreshKernel;
import refreshapi.RefreshLayout;

import refreshstyle.SpinnerStyle;

/**
 * 简单组件样例
 *
 * 同时作为Header和footer时，内容是反的
 */
public abstract class SimpleComponent extends RelativeLayout implements RefreshComponent {

    //<editor-fold desc="SimpleComponent">
    public View contentView;//当前的Header
    public RefreshComponent innerComponent;//内部组件
    public SpinnerStyle spinnerStyle;//变换方式

    public SimpleComponent(View wrapperView) {
        // The wrapped view becomes the inner component only when it already implements
        // RefreshComponent; otherwise the wrapper has no delegate and the forwarding callbacks do
        // nothing.
        this(wrapperView, wrapperView instanceof RefreshComponent ? (RefreshComponent)wrapperView : null);
    }

    public SimpleComponent(View wrapperView, RefreshComponent refreshComponent) {
        // The wrapper takes the wrapped view's context and no XML attributes or default style.
        super(wrapperView.getContext(), null, 0);
        this.contentView = wrapperView;
        this.innerComponent = refreshComponent;
        // The flip happens only when the wrapper's role differs from the inner component's role
        // and the inner style is scaleYFlip. For example, a header placed at the bottom as a
        // footer gets scaleY -1, so its content is drawn upside down.
        if (this instanceof RefreshFooter && innerComponent instanceof RefreshHeader
                && innerComponent.getSpinnerStyle() == SpinnerStyle.scaleYFlip) {
            //Header作为Footer时需要 垂直翻转
            refreshComponent.getView().setScaleY(-1);
        } else if (this instanceof RefreshHeader && innerComponent instanceof RefreshFooter
                && innerComponent.getSpinnerStyle() == SpinnerStyle.scaleYFlip) {
            //Footer作为Header时需要 垂直翻转
            refreshComponent.getView().setScaleY(-1);
        }
    }

    /**
     * Inflation path: contentView and innerComponent stay null, so getView returns this and every
     * forwarding callback does nothing.
     */
    public SimpleComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The identity check keeps a component that was passed itself as its inner component from
        // calling itself forever. With no delegate the result is false.
        if (innerComponent != null && innerComponent != this) {
            return innerComponent.setNoMoreData(noMoreData);
        }
        return false;
    }

    @Override
    public void onMove(float percent, int offset, int height) {
        if (innerComponent != null && innerComponent != this) {
            innerComponent.onMove(percent, offset, height);
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Reports support only when a distinct inner component reports it.
        return innerComponent != null && innerComponent != this && innerComponent.isSupportHorizontalDrag();
    }

    @Override
    public void onReleasing(boolean isDragging, float percent, int offset, int height, int extendHeight) {
        if (innerComponent != null && innerComponent != this) {
            innerComponent.onReleasing(isDragging, percent, offset, height, extendHeight);
        }
    }


    // </editor-fold>

    @Override
    public boolean equals(Object obj) {
        // Components compare equal when their getView results are the same instance, so a wrapper
        // and another component exposing the same view match.
        if (super.equals(obj)) {
            return true;
        } else if (obj instanceof RefreshComponent) {
            return getView() == ((RefreshComponent) obj).getView();
        }
        return false;
    }

    @Override
    public @NonNull
    SpinnerStyle getSpinnerStyle() {
        // Lookup order is the stored field, then the distinct inner component (its answer is not
        // stored), then SmartLayoutParams on the wrapped view, then a preferred style for fill or
        // zero height, then defaultStyle. Every path after the inner component writes
        // spinnerStyle, so the next call returns at the first check.
        if (this.spinnerStyle != null) {
            return this.spinnerStyle;
        }
        if (innerComponent != null && innerComponent != this) {
            RefreshComponent component = this.innerComponent;
            return component.getSpinnerStyle();
        }
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            if (lp instanceof VSmartRefreshLayout.SmartLayoutParams) {
                SpinnerStyle style = ((VSmartRefreshLayout.SmartLayoutParams)lp).spinnerStyle;
                // Always true here because a non-null field returned above; a null style from the
                // params is stored and the search goes on.
                if (this.spinnerStyle == null) {
                    spinnerStyle = style;//优先 xml 指定值
                    if (style != null) {
                        return style;
                    }
                }
            }
            // A wrapped view with layout_height match_parent or 0 takes the first style in
            // SpinnerStyle.all flagged preferred, instead of the default.
            if (lp != null && (lp.height == ViewGroup.LayoutParams.MATCH_PARENT || lp.height == 0)) {
                for (SpinnerStyle style : SpinnerStyle.all) {
                    if (style.preferred) {
                        spinnerStyle = style;
                        return spinnerStyle;//代码指定优先使用拉伸的方式
                    }
                }
            }
        }
        return spinnerStyle = SpinnerStyle.defaultStyle;//默认样式，可以不指定
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (innerComponent != null && innerComponent != this) {
            innerComponent.setPrimaryColors(colors);
            return;
        }
    }


    @Override
    @NonNull
    public View getView() {
        // Without a wrapped view, the component itself is the view the layout shows.
        return contentView != null ? contentView : this;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headerHeight, int extendHeight) {
        if (innerComponent != null && innerComponent != this) {
            innerComponent.onStartAnimator(layout, headerHeight, extendHeight);
        }
    }

    @Override
    public void onEndAnimator(@NonNull RefreshLayout layout, int headerHeight, int extendHeight) {
        if (innerComponent != null && innerComponent != this) {
            innerComponent.onEndAnimator(layout, headerHeight, extendHeight);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // For a footer wrapping a header, footer states are rewritten with toHeader so the inner
        // header reacts as if pulled from the top; a header wrapping a footer uses toFooter.
        // States already of the target kind pass through unchanged.
        RefreshComponent component = this.innerComponent;
        if (component != null && component != this) {
            //Footer作为Header时需要转换一下状态
            if (this instanceof RefreshFooter && component instanceof RefreshHeader) {
                if (oldState.isFooter) {
                    oldState = oldState.toHeader();
                }
                if (newState.isFooter) {
                    newState = newState.toHeader();
                }
            } else if (this instanceof RefreshHeader && component instanceof RefreshFooter) {
                if (oldState.isHeader) {
                    oldState = oldState.toFooter();
                }
                if (newState.isHeader) {
                    newState = newState.toFooter();
                }
            }
            if (innerComponent != null) {
                innerComponent.onStateChanged(layout, oldState, newState);
            }
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success, boolean noMoreData) {
        // Returns the inner component's value, or 0 when there is no delegate.
        if (innerComponent != null && innerComponent != this) {
            return innerComponent.onFinish(layout, success, noMoreData);
        }
        return 0;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        RefreshComponent component = this.innerComponent;
        if (component != null && component != this) {
            component.onInitialized(kernel, height, extendHeight);
        } else if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            if (lp instanceof VSmartRefreshLayout.SmartLayoutParams) {
                VSmartRefreshLayout.SmartLayoutParams slp = (VSmartRefreshLayout.SmartLayoutParams)lp;
                kernel.setSpinnerView(this, slp.gravityFlags);//用户指定 Spinner 的显示位置
            }
        }
    }

    public void setEnableVibrate(boolean enable){
        // Passes this wrapper as the target view.
        VibrationHelper.apply(this, enable);
    }

    @Override
    public void setClassicsStyle(int style) {
    }

    public void setTextPulling(String str) {
    }

    public void setTextFinish(String str) {
    }

    public void setTextLoading(String str1) {
    }

    public void setTextRefreshing(String str1) {
    }

    public void setTextRelease(String str1) {
    }

    public void setTextFailed(String str) {

    }

    public void setNoMoreDataText(String str) {

    }

}
