/*
 * Paged banner with a row of indicator dots, timed page turning and exposure reporting. setData
 * stores the items and builds one BannerIndicatorView per item, or none for zero or one item. It
 * then wraps the items in a CBPageAdapter on the CBLoopViewPager, resets to page 0 and starts a
 * 5000 ms auto turn when the pager loops. TurnTask and PageChangeListener are built with this
 * banner, and the static accessors give out its pager, running flag, turn task, delay and dot
 * selection. checkExposure reports a BannerClickEvent once for each newly shown page while the
 * banner is exposed.
 */
package com.vivo.minigamecenter.widget.convenientbanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.mini.game.exposure.ExposureManager;
import app.mini.game.exposure.core.Exposable;
import app.mini.game.exposure.event.BannerClickEvent;
import app.mini.game.res.StyleableRes;
import app.mini.game.widget.banner.BannerScroller;
import app.mini.game.widget.banner.PageChangeListener;
import app.mini.game.widget.banner.TurnTask;
import app.mini.game.widget.banner.holder.ViewFactory;
import app.mini.game.widget.banner.listener.OnItemClickListener;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.top.bean.BannerBean;
import com.vivo.minigamecenter.widget.convenientbanner.adapter.CBPageAdapter;
import com.vivo.minigamecenter.widget.convenientbanner.view.CBLoopViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends LinearLayout implements Exposable {
    /**
     * checkExposure casts entries to BannerBean, so exposure reporting only works when T is
     * BannerBean; any other type throws ClassCastException there.
     */
    public List<T> items;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public CBPageAdapter adapter;
    public CBLoopViewPager viewPager;
    public BannerScroller scroller;
    public LinearLayout indicatorContainer;
    /**
     * Auto-turn interval in milliseconds, used by postDelayed and again when a touch ends.
     */
    public long delay;
    /**
     * True between startAutoTurn and stopAutoTurn.
     */
    public boolean running;
    public List<View> indicators = new ArrayList<>();
    public boolean autoPlay = false;
    /**
     * Read from the first styleable attribute (default true) or taken from the two-argument
     * constructor. setData passes it to setAdapter but sets the pager's own loop flag from the
     * item count.
     */
    public boolean canLoop = true;
    /**
     * Real index of the page last reported; -1 means none, so the next exposed check reports
     * whatever page is showing.
     */
    public int lastPosition = -1;
    /**
     * One instance created with this banner; since the same Runnable is posted each time,
     * removeCallbacks can cancel it.
     */
    public Runnable turnTask = new TurnTask(this);

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT,
        ALIGN_PARENT_RIGHT,
        CENTER_HORIZONTAL
    }

    public static CBLoopViewPager getPager(ConvenientBanner convenientBanner) {
        return convenientBanner.viewPager;
    }

    public static boolean isRunning(ConvenientBanner convenientBanner) {
        return convenientBanner.running;
    }

    public static Runnable getTurnTask(ConvenientBanner convenientBanner) {
        return convenientBanner.turnTask;
    }

    public static long getDelay(ConvenientBanner convenientBanner) {
        return convenientBanner.delay;
    }

    /**
     * Lets code outside the class, which cannot call the private setIndicatorSelected, move the
     * highlighted dot.
     */
    public static void selectIndicator(ConvenientBanner convenientBanner, int i) {
        convenientBanner.setIndicatorSelected(i);
    }

    /**
     * Runs the attribute constructor with null attributes, so canLoop first gets its default true
     * and is then overwritten with z.
     */
    public ConvenientBanner(Context context, boolean z) {
        this(context, (AttributeSet) null);
        this.canLoop = z;
    }

    /**
     * Only the dot at index i is marked selected; an i outside 0 to size-1, such as -1, leaves
     * every dot unselected. forceLayout flags each dot to be measured again on the next layout
     * pass.
     */
    private void setIndicatorSelected(int i) {
        for (int i2 = 0; i2 < this.indicators.size(); i2++) {
            this.indicators.get(i2).setSelected(i == i2);
            this.indicators.get(i2).forceLayout();
        }
    }

    /**
     * The list and the container are emptied first, so repeated setData calls do not stack dots.
     * With i of 0 nothing is added and the select call finds no dot to mark.
     */
    private void setBannerIndicator(int i) {
        this.indicators.clear();
        this.indicatorContainer.removeAllViews();
        for (int i2 = 0; i2 < i; i2++) {
            BannerIndicatorView bannerIndicatorView = new BannerIndicatorView(getContext());
            this.indicators.add(bannerIndicatorView);
            this.indicatorContainer.addView(bannerIndicatorView);
        }
        setIndicatorSelected(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Pause auto turning while touched, resume on up, cancel or outside
        if (action == 1 || action == 3 || action == 4) {
            // Resuming reposts the turn task after the full delay, so releasing a touch restarts
            // the wait instead of turning at once.
            if (this.autoPlay) {
                startAutoTurn(this.delay);
            }
        } else if (action == 0 && this.autoPlay) {
            stopAutoTurn();
        }
        // The event is still passed on after the auto-turn change, so the pager keeps its own
        // swipe handling.
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void checkExposure() {
        if (this.items == null) {
            return;
        }
        int currentItem = getCurrentItem();
        boolean exposed = ExposureManager.isExposed(this);
        // Reports only when the page changed since the last report. For example, checks that see
        // pages 0, 0, 1 while exposed report 0 and then 1.
        if (exposed && this.lastPosition != currentItem) {
            this.lastPosition = currentItem;
            // lastPosition is updated before the bounds and null checks, so an out-of-range index
            // or null entry is skipped and not retried until the page changes or exposure resets.
            if (currentItem < this.items.size() && currentItem >= 0) {
                BannerBean bannerBean = (BannerBean) this.items.get(currentItem);
                if (bannerBean == null) {
                    return;
                }
                BannerClickEvent bannerClickEvent = new BannerClickEvent(String.valueOf(bannerBean.getId()), currentItem);
                ExposureManager.getInstance().report(bannerClickEvent, null);
            }
        }
        // Leaving exposure resets lastPosition, so the same page is reported again the next time
        // the banner is exposed.
        if (!exposed) {
            this.lastPosition = -1;
        }
    }

    @Override
    public void clearExposedKeys() {
        // Same reset as losing exposure: the current page is reported again on the next exposed
        // check.
        this.lastPosition = -1;
    }

    public int getCurrentItem() {
        CBLoopViewPager cBLoopViewPager = this.viewPager;
        if (cBLoopViewPager != null) {
            // getRealItem gives the index into items rather than the pager's looped position; -1
            // is returned when there is no pager.
            return cBLoopViewPager.getRealItem();
        }
        return -1;
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return this.pageChangeListener;
    }

    public int getScrollDuration() {
        return this.scroller.getDuration();
    }

    public CBLoopViewPager getViewPager() {
        return this.viewPager;
    }

    /**
     * setData later sets the pager's flag again from the item count, so this call is undone by the
     * next setData.
     */
    public void setCanLoop(boolean z) {
        this.canLoop = z;
        this.viewPager.setCanLoop(z);
    }

    public void setManualPageable(boolean z) {
        this.viewPager.setCanScroll(z);
    }

    public void setScrollDuration(int i) {
        this.scroller.setDuration(i);
    }

    /**
     * Passes the index straight to the pager and does nothing when there is no pager.
     */
    public void setcurrentitem(int i) {
        CBLoopViewPager cBLoopViewPager = this.viewPager;
        if (cBLoopViewPager != null) {
            cBLoopViewPager.setCurrentItem(i);
        }
    }

    /**
     * autoPlay stays true, so a later touch release starts turning again.
     */
    public void stopAutoTurn() {
        this.running = false;
        removeCallbacks(this.turnTask);
    }

    public ConvenientBanner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Only index 0 of the styleable array is read, as the looping flag with default true, and
        // the TypedArray is recycled right after.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableRes.mini_widgets_ConvenientBanner);
        this.canLoop = obtainStyledAttributes.getBoolean(0, true);
        obtainStyledAttributes.recycle();
        initView(context);
    }

    public final void initView(Context context) {
        // attachToRoot is true, so inflate is this banner and the lookups search its new children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.cc, this, true);
        this.indicatorContainer = (LinearLayout) inflate.findViewById(R.id.loPageTurningPoint);
        this.viewPager = (CBLoopViewPager) inflate.findViewById(R.id.cbLoopViewPager);
        this.viewPager.setOnPageChangeListener(new PageChangeListener(this));
        // Must follow the pager lookup, because setScroller writes into that pager instance.
        setScroller();
    }

    public ConvenientBanner setData(ViewFactory viewFactory, List<T> list) {
        this.items = list;
        List<T> list2 = this.items;
        // Null, zero or one item gives no dots and no looping; for example, three items give three
        // dots and a looping pager.
        if (list2 == null || list2.size() <= 1) {
            setBannerIndicator(0);
            this.viewPager.setCanLoop(false);
        } else {
            setBannerIndicator(this.items.size());
            this.viewPager.setCanLoop(true);
        }
        // A new adapter is made on each call and given canLoop, while the pager's loop flag was
        // set just above from the item count.
        this.adapter = new CBPageAdapter<>(viewFactory, this.items);
        this.viewPager.setAdapter(this.adapter, this.canLoop);
        this.viewPager.setCurrentItem(0);
        // Looping is read back from the pager after setAdapter and page 0 are applied, and only
        // then does the 5000 ms auto turn start.
        if (this.viewPager.isCanLoop()) {
            startAutoTurn(5000L);
        }
        return this;
    }

    public ConvenientBanner startAutoTurn(long j) {
        // Stopping first removes any pending turnTask, so repeated calls do not leave two posts of
        // the task queued.
        if (this.running) {
            stopAutoTurn();
        }
        this.autoPlay = true;
        this.delay = j;
        this.running = true;
        // The first turn fires after j milliseconds, not immediately.
        postDelayed(this.turnTask, j);
        return this;
    }

    // Replaces ViewPager's private scroller so the scroll duration can be changed
    public final void setScroller() {
        try {
            // If the field lookup fails, scroller stays null; if only the set fails, scroller
            // exists but the pager keeps its own. In both cases the exception is printed and
            // construction goes on.
            Field declaredField = ViewPager.class.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            this.scroller = new BannerScroller(this.viewPager.getContext());
            declaredField.set(this.viewPager, this.scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Both branches hand the listener straight to the pager, so passing null clears it; the
        // builder style returns this banner for chaining.
        if (onItemClickListener == null) {
            this.viewPager.setOnItemClickListener(null);
            return this;
        }
        this.viewPager.setOnItemClickListener(onItemClickListener);
        return this;
    }
}
