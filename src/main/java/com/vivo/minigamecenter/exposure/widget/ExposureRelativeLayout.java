/*
 * Reports exposure of items shown in this layout or in a container supplied by its data provider,
 * once each time they become visible. checkExposure gets a strategy, keys and items from the
 * provider and tests views with ExposureUtils.isViewExposed. exposedKeys holds the shared state: a
 * key is added when its items are reported and removed once its view is no longer exposed, so the
 * items report again when the view reappears. With no container, the layout itself is checked as
 * slot 0.
 */
package com.vivo.minigamecenter.exposure.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.minigame.common.exposure.ExposureUtils;
import app.minigame.common.exposure.listener.ExposureScrollListener;
import app.minigame.common.exposure.model.ExposureDataProvider;
import app.minigame.common.exposure.model.ExposureHost;
import app.minigame.common.exposure.model.ExposureItem;
import app.minigame.common.exposure.model.ExposureStrategy;
import app.minigame.common.support.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可曝光容器
 */
public class ExposureRelativeLayout extends RelativeLayout implements ExposureHost {
    /**
     * Keys reported and still exposed; lookups are linear scans of this list.
     */
    public List<String> exposedKeys = new ArrayList<>();

    public ExposureDataProvider dataProvider;

    public ExposureRelativeLayout(Context context) {
        this(context, null);
    }

    public ExposureRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExposureRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindDataProvider(ExposureDataProvider dataProvider, boolean autoCheckExposed) {
        this.dataProvider = dataProvider;
        if (autoCheckExposed) {
            addScrollListener();
        }
    }

    public void setDataProvider(ExposureDataProvider dataProvider) {
        bindDataProvider(dataProvider, false);
    }

    /**
     * Only a RecyclerView container gets a listener, and each call adds a new one, so binding
     * twice with autoCheckExposed set registers two listeners.
     */
    public final void addScrollListener() {
        if (dataProvider == null) {
            return;
        }
        ViewGroup container = dataProvider.getContainer();
        if (container == null) {
            return;
        }
        if (container instanceof RecyclerView) {
            ((RecyclerView) container).addOnScrollListener(new ExposureScrollListener(this));
        }
    }

    public void refreshExposure() {
        // Returns when there is no container, so the layout-itself branch of checkExposure is
        // never reached through this method.
        if (dataProvider.getContainer() == null) {
            return;
        }
        checkExposure();
    }

    @Override
    public void checkExposure() {
        if (dataProvider == null) {
            return;
        }
        ViewGroup container = dataProvider.getContainer();
        ExposureStrategy strategy = dataProvider.getStrategy();
        if (strategy == null) {
            return;
        }
        if (container == null) {
            boolean exposed = ExposureUtils.isViewExposed(ExposureRelativeLayout.this);
            // An empty key falls back to "0", the same key child 0 uses in the container branch.
            String key = dataProvider.getKey(0);
            if (TextUtils.isEmpty(key)) {
                key = "0";
            }
            List<ExposureItem> items = dataProvider.getItems(0);
            // Unless the strategy forces exposure, a slot with no items is skipped and its key
            // state is left unchanged.
            if (!strategy.shouldForceExpose() && CollectionUtils.isEmpty(items)) {
                return;
            }
            if (exposed && !exposedKeys.contains(key)) {
                exposedKeys.add(key);
                ExposureUtils.getInstance().report(strategy, items);

            }
            if (!exposed && exposedKeys.contains(key)) {
                exposedKeys.remove(key);
            }
        } else {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // The child index doubles as the provider position and the fallback key; for
                // example, an empty key at child 2 becomes "2".
                String key = dataProvider.getKey(i);
                if (TextUtils.isEmpty(key)) {
                    key = String.valueOf(i);
                }
                List<ExposureItem> items = dataProvider.getItems(i);
                if (!strategy.shouldForceExpose() && CollectionUtils.isEmpty(items)) {
                    continue;
                }
                boolean exposed = ExposureUtils.isViewExposed(container.getChildAt(i));
                if (exposed && !exposedKeys.contains(key)) {
                    exposedKeys.add(key);
                    ExposureUtils.getInstance().report(strategy, items);
                }
                if (!exposed && exposedKeys.contains(key)) {
                    exposedKeys.remove(key);
                }
            }
        }
    }

    @Override
    public void clearExposedKeys() {
        if (dataProvider == null) {
            return;
        }
        exposedKeys.clear();
    }
}
