/*
 * Supplies pages to a looping banner pager by presenting the real item list repeated 300 times, so
 * the user can swipe a long way in either direction. Each page index is folded back to a real
 * index by taking the remainder. Each page view comes from a holder made by viewFactory, and the
 * holder is bound to the item at that real index. After each update the adapter pushes the pager
 * away from the first and last page. setLoopViewPager must be called before the pager first calls
 * finishUpdate.
 */
package com.vivo.minigamecenter.widget.convenientbanner.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.minigame.center.widget.banner.holder.BannerHolder;
import app.minigame.center.widget.banner.holder.HolderCreator;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.widget.convenientbanner.view.CBLoopViewPager;

import java.util.List;

public class CBPageAdapter<T> extends PagerAdapter {
    public HolderCreator viewFactory;
    public CBLoopViewPager loopViewPager;
    public boolean loopEnabled = true;
    public List<T> items;

    public int getRealCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Folds a pager page index into a real item index; for example, with 5 items page 7 becomes 7
     * % 5 = 2. It returns 0 when there are no items, which avoids a division by zero.
     */
    public int toRealPosition(int i) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }

        return i % realCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // When the pager sits on the first or last page, it is moved without animation to the
        // items that loopViewPager reports. This keeps the user from reaching either end of the
        // repeated range.
        int position = loopViewPager.getCurrentItem();
        if (position == 0) {
            position = loopViewPager.getFristItem();
        } else if (position == getCount() - 1) {
            position = loopViewPager.getLastItem();
        }
        // setCurrentItem may throw IllegalStateException while the pager is in the middle of an
        // update; the move is then skipped, and the next finishUpdate tries again.
        try {
            loopViewPager.setCurrentItem(position, false);
        } catch (IllegalStateException e) {
            // ignore
        }
    }

    @Override
    public int getCount() {
        // With looping on, 5 items give 1500 pages; with looping off, the count equals the item
        // count.
        return loopEnabled ? getRealCount() * 300 : getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        // A null view is passed here, so each page gets a fresh holder and view. The tag lookup in
        // getItemView is used only by callers that pass an existing view.
        View view = getItemView(realPosition, null, container);
        container.addView(view);
        return view;
    }

    public CBPageAdapter(HolderCreator holderCreator, List<T> datas) {
        this.viewFactory = holderCreator;
        this.items = datas;
    }

    public void setLoopEnabled(boolean enabled) {
        this.loopEnabled = enabled;
    }

    public void setLoopViewPager(CBLoopViewPager viewPager) {
        this.loopViewPager = viewPager;
    }

    public View getItemView(int position, View view, ViewGroup container) {
        BannerHolder holder;
        if (view == null) {
            holder = (BannerHolder) viewFactory.createHolder();
            view = holder.createView(container.getContext());
            // The holder is stored on the view under this tag key, so a reused view can find its
            // holder again.
            view.setTag(R.id.mini_widgets_cb_item_tag, holder);
        } else {
            holder = (BannerHolder) view.getTag(R.id.mini_widgets_cb_item_tag);
        }
        // With no items, the view is returned unbound, so position is never used to index an empty
        // list.
        if (items == null || items.isEmpty()) {
            return view;
        }
        holder.bindData(container.getContext(), position, (T) items.get(position));
        return view;
    }
}
