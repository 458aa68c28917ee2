/*
 * Maps two loading-screen layout resources to their binding classes for the data binding library.
 * A static table turns each layout resource id into a local code, 1 or 2. getDataBinder looks up
 * that code, checks the root view's tag against the expected layout tag, and builds the matching
 * binding. Unknown layouts yield null, and collectDependencies names two further mappers that can
 * be asked about layouts this one does not know.
 */
package com.vivo.minigamecenter.apf.loading;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

import apf.loading.binding.ApfLoadingActivityBindingImpl;
import apf.loading.binding.ApfLoadingRecommendItemBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a resource id to a local code. SparseIntArray.get returns 0 for an absent key, which
     * the lookups below treat as not belonging to this mapper.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(R.layout.mini_apf_loading_act, 1);
        layoutIds.put(R.layout.mini_apf_loading_recommend_game_item, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Lists the base adapters mapper and the common package's mapper so that layouts from
        // those modules can be resolved as well.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.vivo.minigamecenter.common.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag must match exactly: a root tagged layout/mini_apf_loading_act_0
                    // gives ApfLoadingActivityBindingImpl, and any other non-null tag on that
                    // layout throws.
                    if ("layout/mini_apf_loading_act_0".equals(tag)) {
                        return new ApfLoadingActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mini_apf_loading_act is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/mini_apf_loading_recommend_game_item_0".equals(tag)) {
                        return new ApfLoadingRecommendItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mini_apf_loading_recommend_game_item is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only the first view's tag is checked here, and no case builds a binding from several
        // views, so every path ends in null.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
