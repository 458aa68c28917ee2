/*
 * A classic load-more footer that inflates its layout and reads texts, colors, finish duration and
 * spinner style from attributes. Each text falls back to a static default. As refresh states
 * change, it swaps the title text, arrow rotation and visibility, and progress views. A
 * no-more-data flag takes over the display: while it is set, state changes leave the views alone
 * and onFinish returns 0. The text setters only store values, which show on the next state change
 * or finish that uses them.
 */
package com.torviria.widget.smartrefresh.footer;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import api.RefreshFooter;
import api.RefreshLayout;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.internal.ClassicsAbstract;

import res.Layouts;
import res.Styleables;

import style.SpinnerStyle;

public class VClassicsFooter extends ClassicsAbstract<VClassicsFooter> implements RefreshFooter {
    /**
     * Static and mutable, read only in the constructor, so changing them affects footers
     * constructed afterwards.
     */
    public static String defaultPullingText = "Pull Up To Load More";
    public static String defaultReleaseText = "Release To Load More";
    public static String defaultLoadingText = "Loading";
    public static String defaultRefreshingText = "Wait For Refreshing";
    public static String defaultFinishText = "Load Success";
    public static String defaultFailedText = "Load Failed";
    public static String defaultNoMoreDataText = "No More Data";
    public String pullingText, releaseText, loadingText, refreshingText, finishText, failedText, noMoreDataText;
    /**
     * Shown under the title only while no more data is set and the text is non-empty.
     */
    public String subText;
    /**
     * While true, onStateChanged ignores every state and onFinish neither changes the title nor
     * asks for a finish delay.
     */
    public boolean noMoreData = false;

    public VClassicsFooter(Context context) {
        this(context, null);
    }

    public VClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflation must come before the findViewById calls below.
        inflate(context, Layouts.torviria_srl_classics_footer, this);
        circularProgress = findViewById(PROGRESS_ID);
        progressBar = findViewById(PROGRESS_BAR_ID);
        arrowView = findViewById(ARROW_ID);
        titleView = findViewById(TITLE_ID);

        VTextWeightUtils.setTextWeightRom14(titleView, 50);
        subTitleView = findViewById(SUB_TITLE_ID);
        VTextWeightUtils.setTextWeightRom14(subTitleView, 60);
        VViewUtils.setClickAnimByTouchListener(subTitleView);

        rootLayout = findViewById(ROOT_ID);

        // With null attrs, as from the one-argument constructor, every lookup below falls back to
        // its default.
        final TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.VClassicsFooter);
        int classicsStyle = ta.getInt(Styleables.VClassicsHeader_vsrlClassicsStyle, defaultClassicsStyle);
        setClassicsStyle(classicsStyle);
        finishDuration = ta.getInt(Styleables.VClassicsFooter_vsrlFinishDuration, finishDuration);
        // The attribute holds an index into SpinnerStyle.values, with the current style's default
        // index used when it is absent.
        spinnerStyle = SpinnerStyle.values[ta.getInt(Styleables.VClassicsFooter_vsrlClassicsSpinnerStyle, spinnerStyle.defaultIndex)];

        // Colors are only set when their attributes exist; otherwise the superclass keeps its own.
        if (ta.hasValue(Styleables.VClassicsFooter_vsrlPrimaryColor)) {
            super.setPrimaryColor(ta.getColor(Styleables.VClassicsFooter_vsrlPrimaryColor, 0));
        }
        if (ta.hasValue(Styleables.VClassicsFooter_vsrlAccentColor)) {
            super.setAccentColor(ta.getColor(Styleables.VClassicsFooter_vsrlAccentColor, 0));
        }

        // Each text prefers the attribute, then the static default if non-null; if both are
        // missing the field stays null.
        if (ta.hasValue(Styleables.VClassicsFooter_vsrlTextPulling)) {
            pullingText = ta.getString(Styleables.VClassicsFooter_vsrlTextPulling);
        } else if ((null != VClassicsFooter.defaultPullingText)){
            pullingText = VClassicsFooter.defaultPullingText;
        }
        if (ta.hasValue(Styleables.VClassicsFooter_vsrlTextRelease)) {
            releaseText = ta.getString(Styleables.VClassicsFooter_vsrlTextRelease);
        } else if (null != VClassicsFooter.defaultReleaseText) {
            releaseText = VClassicsFooter.defaultReleaseText;
        }
        if (ta.hasValue(Styleables.VClassicsFooter_vsrlTextLoading)) {
            loadingText = ta.getString(Styleables.VClassicsFooter_vsrlTextLoading);
        } else if (null != VClassicsFooter.defaultLoadingText) {
            loadingText = VClassicsFooter.defaultLoadingText;
        }
        if (ta.hasValue(Styleables.VClassicsFooter_vsrlTextRefreshing)) {
            refreshingText = ta.getString(Styleables.VClassicsFooter_vsrlTextRefreshing);
        } else if (null != VClassicsFooter.defaultRefreshingText) {
            refreshingText = VClassicsFooter.defaultRefreshingText;
        }
        if (ta.hasValue(Styleables.VClassicsFooter_vsrlTextFinish)) {
            finishText = ta.getString(Styleables.VClassicsFooter_vsrlTextFinish);
        } else if (null != VClassicsFooter.defaultFinishText) {
            finishText = VClassicsFooter.defaultFinishText;
        }
        if (ta.hasValue(Styleables.VClassicsFooter_vsrlTextFailed)) {
            failedText = ta.getString(Styleables.VClassicsFooter_vsrlTextFailed);
        } else if (null != VClassicsFooter.defaultFailedText) {
            failedText = VClassicsFooter.defaultFailedText;
        }
        if (ta.hasValue(Styleables.VClassicsFooter_vsrlTextNothing)) {
            noMoreDataText = ta.getString(Styleables.VClassicsFooter_vsrlTextNothing);
        } else if (null != VClassicsFooter.defaultNoMoreDataText) {
            noMoreDataText = VClassicsFooter.defaultNoMoreDataText;
        }

        // Recycled only after every attribute has been read.
        ta.recycle();
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (!noMoreData) {
            switch (newState) {
                case None:
                    progressBar.setVisibility(GONE);
                    setArrowViewVisibility(VISIBLE);
                    titleView.setText(pullingText);
                    setArrowViewRotation(180);
                    // Views leave accessibility only once the layout's spinner is back at 0, not
                    // while the footer is still showing.
                    if (refreshLayout.getSpinner() == 0) {
                        setViewsImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                    break;
                case PullUpToLoad:
                    setArrowViewVisibility(VISIBLE);
                    showCircularProgress();
                    titleView.setText(pullingText);
                    // Pulling points the arrow at 180 and release at 0. The arrow animation is
                    // reset only when moving from pulling to release.
                    setArrowViewRotation(180);
                    setViewsImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    break;
                case Loading:
                case LoadReleased:
                    showCircularProgress();
                    setArrowViewVisibility(GONE);
                    titleView.setText(loadingText);
                    break;
                case ReleaseToLoad:
                    if (oldState == RefreshState.PullUpToLoad) {
                        resetArrowAnimation();
                    }
                    showCircularProgress();
                    titleView.setText(releaseText);
                    setArrowViewRotation(0);
                    break;
                case Refreshing:
                    showCircularProgress();
                    titleView.setText(refreshingText);
                    setArrowViewVisibility(GONE);
                    break;
                // Other states, such as LoadFinish, keep the current views; the finish text comes
                // from onFinish.
                default:
                    break;
            }
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        VLogUtils.d("vsmartrefresh_6.0.1.2", "setNoMoreData from : " + this.noMoreData + " , to : " + noMoreData + " , : " + titleView.getVisibility());
        // Visibility is toggled only on a real change, but the title and subtitle below are
        // refreshed on every call.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                titleView.setVisibility(VISIBLE);
                titleView.setText(noMoreDataText);
                setArrowViewVisibility(GONE);
                progressBar.setVisibility(GONE);
            } else {
                titleView.setText(pullingText);
                setArrowViewVisibility(VISIBLE);
            }
        }
        // The subtitle appears only with no more data and a non-empty subText, and it is hidden
        // whenever the flag is false.
        if (noMoreData) {
            titleView.setText(noMoreDataText);
            if (!TextUtils.isEmpty(subText)) {
                subTitleView.setText(subText);
                subTitleView.setVisibility(VISIBLE);
            }
        } else {
            subTitleView.setVisibility(GONE);
        }
        // Always reports success.
        return true;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success, boolean useNewImpl) {
        // The superclass runs first, then the title shows the success or failure text. When this
        // footer is the layout's refresh component, ScrollAnimationTask uses the returned value as
        // the wait before scrolling back, and 0 scrolls back at once.
        super.onFinish(refreshLayout, success, useNewImpl);
        if (!noMoreData) {
            titleView.setText(success ? finishText : failedText);
            return finishDuration;
        } else {
            return 0;
        }
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        // Colors pass through only in the FixedBehind style and are ignored in every other style.
        if (spinnerStyle == SpinnerStyle.FixedBehind) {
            super.setPrimaryColors(colors);
        }
    }

    @Override
    public void setTextFailed(String text) {
        // Stored only; shown on the next failed finish.
        failedText = text;
    }

    @Override
    public void setTextFinish(String text) {
        finishText = text;
    }

    @Override
    public void setTextLoading(String text) {
        // Stored only; shown on the next Loading or LoadReleased state.
        loadingText = text;
    }

    @Override
    public void setTextPulling(String text) {
        // Stored only; shown on the next None or PullUpToLoad state, or when no-more-data is
        // cleared.
        pullingText = text;
    }

    @Override
    public void setTextRefreshing(String text) {
        refreshingText = text;
    }

    @Override
    public void setTextRelease(String text) {
        releaseText = text;
    }

    @Override
    public void setNoMoreDataText(String noMoreDataText) {
        this.noMoreDataText = noMoreDataText;
        // Clearing subText keeps the subtitle hidden the next time no-more-data is shown.
        this.subText = "";
    }
}
