/*
 * Base holder for recycler rows. It inflates or takes a row view, keeps an optional Bundle of
 * extras, and asks the subclass to look up its child views in initView. Child views registered
 * with addExtraView are later given child click handlers by SuperRecyclerAdapter. Subclasses bind
 * each row's data through bindData.
 */
package com.vivo.minigamecenter.widgets.recycler;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.minigame.center.widgets.recycler.ListItem;

import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * item itemView 之类的生成器
 */
public abstract class BaseViewHolder<T extends ListItem> extends RecyclerView.ViewHolder {
    private static final String TAG = "BaseViewHolder";
    public View rootView;
    @Nullable public Bundle extras;
    /**
     * This list is created lazily, so it stays null until the first addExtraView call.
     */
    public List<View> extraViews;

    public BaseViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        this(parent, layoutId, null);
    }

    public BaseViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutId, @Nullable Bundle extra) {
        // Inflating with attachToRoot false gives the view the parent's layout params, but leaves
        // adding it to the parent to the RecyclerView.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), extra);
    }

    /**
     * SuperRecyclerAdapter reads these views right after building the holder. A view must
     * therefore be added during construction, usually inside initView, to receive child click
     * handlers.
     */
    public void addExtraView(View extraView) {
        if (extraViews == null) {
            extraViews = new ArrayList<>();
        }
        extraViews.add(extraView);
    }

    public BaseViewHolder(@NonNull View itemView) {
        this(itemView, null);
    }

    /**
     * Every other constructor ends up here. initView runs inside this super constructor, before
     * the subclass constructor body and before the subclass field initializers, so those fields
     * are not yet set when initView runs.
     */
    public BaseViewHolder(@NonNull View itemView, @Nullable Bundle argument) {
        super(itemView);
        this.extras = argument;
        rootView = itemView;
        // With a null view, initView is skipped and the error is only logged.
        if (rootView != null){
            initView(rootView);
        }else {
            VLog.e(TAG, "itemView is null");
        }
    }

    public abstract void initView(@NonNull View itemView);
    public abstract void bindData(T listItem, int position);


    /**
     * Returns null, not an empty list, when no extra view was ever added.
     */
    public List<View> getExtraViews() {
        return extraViews;
    }
}
