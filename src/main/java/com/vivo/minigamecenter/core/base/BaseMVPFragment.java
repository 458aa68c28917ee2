/*
 * Gives a fragment a layout and a presenter. onCreateView inflates the layout id from getLayoutId,
 * stores it in rootView, and then builds the presenter through createPresenter and calls its init
 * and start before returning the view. findView searches inside rootView, so it works only after
 * onCreateView has run.
 */
package com.vivo.minigamecenter.core.base;

import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.base.BasePresenter;

public abstract class BaseMVPFragment<T extends BasePresenter> extends BaseFragment {
    public T presenter;

    @NonNull
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initPresenter();
        return rootView;
    }

    public abstract int getLayoutId();

    @NonNull
    public abstract T createPresenter();

    /**
     * This T is a separate method type parameter that shadows the class's presenter type; the
     * caller's target type decides it.
     */
    public final <T extends View> T findView(@IdRes int viewId) {
        return rootView.findViewById(viewId);
    }

    public final void initPresenter() {
        presenter = createPresenter();
        presenter.init();
        presenter.start();
    }

    /**
     * True when the fragment has no activity, its activity is finishing, or it is not added.
     */
    public boolean isFinishing() {
        return getActivity() == null || getActivity().isFinishing() || !isAdded();
    }
}
