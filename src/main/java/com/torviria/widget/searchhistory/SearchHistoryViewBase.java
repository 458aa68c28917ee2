/*
 * Declares the operations a search history view offers (history items, selection, query, delete
 * mode, visibility and lifecycle) without doing anything. Every method is empty or returns a fixed
 * value: null for the title and delete views, -1 for the selected index, and false for isEmpty and
 * isDeleteMode.
 */
package com.torviria.widget.searchhistory;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchHistoryViewBase {
    /**
     * Ignores all its arguments; instances hold no state.
     */
    public SearchHistoryViewBase(Context context, AttributeSet attrs, int defStyleAttr, ViewGroup rootView) {
    }

    public void setEditable(boolean isEditable) {
    }

    /**
     * Callers get null here and have to handle a missing title view.
     */
    public TextView getTitleView() {
        return null;
    }

    public int getSelectedIndex() {
        // The base never reports a selection and always returns -1.
        return -1;
    }

    public void setQuery(String query) {
    }

    public void setSelectedIndex(int index) {
    }

    public TextView getDeleteView() {
        return null;
    }

    public void clear() {
    }

    public boolean isEmpty() {
        return false;
    }

    public void setHistoryItems(ArrayList<String> history, boolean animate) {
    }

    public void updateState(boolean isIme, boolean isBack) {
    }

    public void reset() {
    }

    public void onDestroy() {
    }

    public void show() {
    }

    public void hide() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void setSearchEnabled(boolean enable) {
    }

    /**
     * Takes the listener type nested in VSearchHistoryView, not the adapter's
     * SearchHistoryListener.
     */
    public void setListener(VSearchHistoryView.SearchHistoryListener historyListener) {
    }

    public void setDeleteAllVisible(boolean deleteAllVisible) {
    }

    public void setVisible(boolean isVisible) {
    }

    public void setMaxItems(int maxItems) {
    }

    public boolean isDeleteMode() {
        return false;
    }

    public void exitDeleteAllMode() {
    }

    public void refreshTagLayout() {
    }

    public void updateExpandButtonOnLayout() {
    }
}
