/*
 * A FrameLayout that shows pages of mini-game items in a ViewPager, with a page indicator, and
 * reports an exposure trace for each item on the current page. setData stores the pages and sizes
 * the pager to one or two rows. It shows the indicator only when there are several pages, creates
 * the adapter on first use and then reports. The public fields currentPage and suspended decide
 * what reportExposure sends, and the pager's page-change listener is given this view.
 */
package com.vivo.hybrid.game.main.center;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vivo.hybrid.game.runtime.analytics.GameReportHelper;
import com.vivo.hybrid.game.view.Indicator;

import org.apache.commons.collections4.CollectionUtils;
import sdk.platform.game.main.R;
import sdk.platform.game.main.module.center.GridPageChangeListener;
import sdk.platform.game.main.module.center.MiniGridPagerAdapter;
import sdk.platform.game.main.module.center.grid.GridPageData;
import sdk.platform.game.main.module.game.model.MiniGameItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiMiniGridPage extends FrameLayout {
    public ViewPager viewPager;
    public TextView titleText;
    public ViewGroup loadingLayout;
    public ViewGroup indicatorLayout;
    public Indicator indicator;
    public MiniGridPagerAdapter gridAdapter;

    public List<GridPageData> pages = new ArrayList<GridPageData>();
    public int currentPage = 0;
    public boolean suspended = false;

    public MultiMiniGridPage(Context context) {
        this(context, null);
    }

    public MultiMiniGridPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiMiniGridPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ViewGroup getLoadingLayout() {
        return loadingLayout;
    }

    public int getRowHeight() {
        return getResources().getDimensionPixelSize(R.dimen.height46);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * An empty or null list only clears an existing adapter and returns early, so the pages field
     * keeps the previous list and no height, indicator or report update happens.
     */
    public void setData(List<GridPageData> pages) {
        if (CollectionUtils.isEmpty(pages)) {
            if (gridAdapter != null) {
                gridAdapter.setData(null);
            }
            return;
        }

        this.pages = pages;
        int rows = calcRowCount(this.pages);
        updatePagerHeight(rows);
        updateIndicator(pages.size());
        if (null == gridAdapter) {
            // The adapter is built once and reused, so later calls only swap its data.
            gridAdapter = new MiniGridPagerAdapter(viewPager, 3);
            viewPager.setAdapter(gridAdapter);
        }
        gridAdapter.setData(this.pages);
        reportExposure();
    }

    public final void initViews() {
        // The layout is inflated without attaching and then added by hand, so every child lookup
        // below goes through rootView.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.multi_grid_page_layout, this, false);
        addView(rootView);

        viewPager = (ViewPager) rootView.findViewById(R.id.game_view_pager);
        titleText = (TextView) rootView.findViewById(R.id.page_title_text);
        indicatorLayout = (ViewGroup) rootView.findViewById(R.id.indicator_layout);
        loadingLayout = (ViewGroup) rootView.findViewById(R.id.page_loading_layout);
        indicator = (Indicator) rootView.findViewById(R.id.page_indicator);

        viewPager.addOnPageChangeListener(new GridPageChangeListener(this));
    }

    public final void updatePagerHeight(int rows) {
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // The height is a whole number of rows of the height46 dimension, so for 2 rows it is
        // twice that pixel size.
        layoutParams.height = getRowHeight() * rows;
    }

    /**
     * Two pages or more always give 2 rows. A single page gives 2 rows with 4 or more items and 1
     * row with 3 or fewer. Any exception, such as an empty list, is logged and leaves 1 row.
     */
    public final int calcRowCount(List<GridPageData> list) {
        boolean twoRow = false;
        if (list.size() > 1) {
            twoRow = true;
        } else {
            try {
                GridPageData page = list.get(0);
                List<MiniGameItem> data = page.getItems();
                twoRow = data.size() > 3 ? true : false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return twoRow ? 2 : 1;
    }

    public final void updateIndicator(int count) {
        boolean showIndicator = count > 1;
        if (!showIndicator) {
            indicatorLayout.setVisibility(GONE);
            currentPage = 0;
        } else {
            indicatorLayout.setVisibility(VISIBLE);
            indicator.setIndicators(count);
            // A stale page index beyond the new count is reset to 0. For example, with 3 pages and
            // currentPage 5, the indicator shows page 0.
            if (count - 1 < currentPage) {
                currentPage = 0;
            }
            indicator.setCurrentIndicator(currentPage);
        }
    }

    public final void reportExposure() {
        if (suspended || CollectionUtils.isEmpty(pages)) {
            return;
        }

        int pageCount = pages.size();
        // Also guards against currentPage pointing past the end of the list, which would make get
        // throw.
        if (pageCount <= currentPage) {
            return;
        }

        GridPageData page = pages.get(currentPage);
        List<MiniGameItem> miniGames = page.getItems();

        for (int i = 0; i < miniGames.size(); i++) {
            MiniGameItem miniGame = miniGames.get(i);
            // EMPTY placeholder items are skipped, but position still uses the raw index i, so an
            // item after a placeholder keeps its slot number.
            if (miniGame == MiniGameItem.EMPTY) {
                continue;
            }
            Map<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("package", miniGame.getPackageName());
            eventMap.put("position", String.valueOf(i));
            eventMap.put("module", String.valueOf(page.getModule()));
            GameReportHelper.reportTrace(getContext(), 1, "004|001|02|068", eventMap, true);
        }
    }
}
