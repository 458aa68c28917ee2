/*
 * First step of the expand-button refresh: it is posted on the tag RecyclerView, recomputes the
 * maximum tag width from the measured width, and then hands its two flags to
 * ExpandStateRefreshTask on the main handler.
 */
package com.torviria.widget.searchhistory;

public class UpdateExpandButtonTask implements Runnable {
    public final VSearchHistoryView searchHistoryView;
    public final boolean showExpandButton;
    public final boolean setTag;

    public UpdateExpandButtonTask(VSearchHistoryView view, boolean updateExpand, boolean resetTag) {
        this.searchHistoryView = view;
        this.showExpandButton = updateExpand;
        this.setTag = resetTag;
    }

    @Override
    public void run() {
        searchHistoryView.updateTagMaxWidth();
        searchHistoryView.mainHandler.post(new ExpandStateRefreshTask(this));
    }
}
