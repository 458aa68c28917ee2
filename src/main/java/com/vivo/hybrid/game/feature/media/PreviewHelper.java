/*
 * Shows a full-screen pager of images on top of the game root view, with a row of dots underneath
 * that marks the current page. start posts the work to the main thread. That work replaces any
 * earlier pager and dots, builds the adapter, and registers this helper for lifecycle callbacks. A
 * back press or destroy then calls stop, which clears pending posts, removes both views and
 * unregisters. The root view is looked up only once, in the constructor, so a helper created
 * before that view exists shows nothing.
 */
package com.vivo.hybrid.game.feature.media;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.vivo.hybrid.game.GameRootView;
import com.vivo.hybrid.game.feature.GameLifecycleListener;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.ColorUtil;
import com.vivo.hybrid.game.view.IndicatorPoint;

import java.util.ArrayList;

public class PreviewHelper extends GameLifecycleListener {
    public static final String DEFAULT_INDICATOR_SIZE = "20px";
    public static final String DEFAULT_INDICATOR_COLOR = "#7f000000";
    public static final String DEFAULT_INDICATOR_SELECTED_COLOR = "#ff33b4ff";
    public static final int INDICATOR_COLOR = ColorUtil.getColor(DEFAULT_INDICATOR_COLOR);
    public static final int INDICATOR_SELECTOR_COLOR = ColorUtil.getColor(DEFAULT_INDICATOR_SELECTED_COLOR);
    public GameRootView mGameRootView;
    public Activity mActivity;
    public Handler mHandler;
    public ViewPager mViewPager;
    public LinearLayout mIndicator;

    public PreviewHelper() {
        mActivity = GameRuntime.getInstance().getActivity();
        // Bound to the main looper, so posted view work runs on the UI thread no matter which
        // thread calls start or stop.
        mHandler = new Handler(Looper.getMainLooper());

        mGameRootView = getGameRootView();
    }

    /**
     * Depth-first search in child order. Each child is tested directly before the search descends
     * into it, and the first match wins. For content → FrameLayout → GameRootView, the match is
     * found one recursive level down. Returns null when there is no match.
     */
    private GameRootView findGameRootView(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return null;
        }

        if (viewGroup instanceof GameRootView) {
            return (GameRootView) viewGroup;
        }

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof GameRootView) {
                return (GameRootView) childView;
            }

            if (childView instanceof ViewGroup) {
                GameRootView gameRootView = findGameRootView((ViewGroup) childView);
                if (gameRootView != null) {
                    return gameRootView;
                }
            }
        }

        return null;
    }

    private GameRootView getGameRootView() {
        if (mActivity == null) {
            return null;
        }

        ViewGroup contentView = (ViewGroup) mActivity.findViewById(android.R.id.content);

        return findGameRootView(contentView);
    }

    /** One point a page; the size is a diameter, as IndicatorPoint halves it when drawing. */
    public static void addIndicatorPoints(LinearLayout indicator, int size) {
        // Dropping the unit turns "20px" into 20f, and that value is passed as both arguments.
        float pointSize = Float.parseFloat(DEFAULT_INDICATOR_SIZE.replace("px", ""));
        for (int i = 0; i < size; i++) {
            IndicatorPoint point = new IndicatorPoint(indicator.getContext());
            point.setRadii(pointSize, pointSize);
            point.setColors(INDICATOR_SELECTOR_COLOR, INDICATOR_COLOR);
            indicator.addView(point);
        }
    }

    /**
     * Relies on mGameRootView being non-null, which startInUiThread checks before calling this.
     */
    private void installIndicator(int size) {
        mIndicator = new LinearLayout(mActivity);
        mIndicator.setGravity(Gravity.CENTER_VERTICAL);
        addIndicatorPoints(mIndicator, size);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER
        );

        mGameRootView.addView(mIndicator, lp);
    }

    private void setSelectedIndicator(int position) {
        if (mIndicator == null) {
            return;
        }

        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // The cast assumes the row holds only the points added by addIndicatorPoints. A
            // position outside the row leaves every point unselected.
            IndicatorPoint indicatorPoint = (IndicatorPoint) mIndicator.getChildAt(i);
            if (i == position) {
                indicatorPoint.setSelected(true);
            } else {
                indicatorPoint.setSelected(false);
            }
        }
    }

    private void startInUiThread(final ArrayList<String> urls, final int position) {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        if (mGameRootView == null) {
            return;
        }

        // Removing the views from an earlier start keeps repeated calls from stacking pagers and
        // dot rows.
        mGameRootView.removeView(mViewPager);
        mGameRootView.removeView(mIndicator);

        mViewPager = new ViewPager(mActivity);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int page, float position, int offset) {
            }

            @Override
            public void onPageSelected(int position) {
                // The field is read when the page changes, so the listener always updates
                // whichever dot row is current at that moment.
                setSelectedIndicator(position);
            }
        });
        NormalPagerAdapter adapter = new NormalPagerAdapter();
        adapter.setData(urls);
        mViewPager.setAdapter(adapter);
        // ViewPager clamps the index to the page range. For example, position 5 with 3 URLs
        // becomes page 2.
        mViewPager.setCurrentItem(position);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mGameRootView.addView(mViewPager, layoutParams);

        // The dots are added after the pager so they are drawn over it.
        installIndicator(urls.size());
        // The listener may fire before the new dots exist, so the selected dot is set here from
        // the clamped current item, once the dots are in place.
        setSelectedIndicator(mViewPager.getCurrentItem());

        // Registering here is what lets onBackPressed and onDestroy reach stop.
        GameRuntime.getInstance().addLifecycleListener(this);
    }

    private void stopInUiThread() {
        // This also drops a start that was posted but has not run yet, so it cannot show a preview
        // after stopping.
        mHandler.removeCallbacksAndMessages(null);

        if (mGameRootView != null) {
            mGameRootView.removeView(mViewPager);
            mGameRootView.removeView(mIndicator);
        }

        mViewPager = null;
        mIndicator = null;
        GameRuntime.getInstance().removeLifecycleListener(this);
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        stop();
        // Returning true reports the back press as handled, even when no preview is showing.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
    }

    public void start(final ArrayList<String> urls, final int position) {
        // A null or empty list is ignored. This also ensures the pager and dot row always have at
        // least one page.
        if (urls == null || urls.size() <= 0) {
            return;
        }

        // The start is always posted, even from the main thread, so the views appear on a later
        // pass of the loop.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                startInUiThread(urls, position);
            }
        });
    }

    public void stop() {
        // On the main thread the views are removed before stop returns. From any other thread, the
        // removal is queued behind earlier posts.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            stopInUiThread();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopInUiThread();
                }
            });
        }
    }
}
