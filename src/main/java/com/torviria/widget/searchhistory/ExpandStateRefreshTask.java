/*
 * Second step of the expand-button refresh, run on the main handler after UpdateExpandButtonTask
 * has recomputed the tag width. It brings the tag area's height in line with the layout manager's
 * current line count, stores the last visible and first hidden positions, and then repositions the
 * expand controls.
 */
package com.torviria.widget.searchhistory;

import com.torviria.core.utils.VViewUtils;

public class ExpandStateRefreshTask implements Runnable {
    public final UpdateExpandButtonTask task;

    public ExpandStateRefreshTask(UpdateExpandButtonTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.searchHistoryView.rowCount != task.searchHistoryView.tagLayoutManager.getLineCount()) {
            task.searchHistoryView.rowCount = task.searchHistoryView.tagLayoutManager.getLineCount();
            // An expanded or non-expandable view animates to rowCount × tagHeight (3 rows of 40 px
            // gives 120 px), while a collapsed expandable view is set to that height at once.
            if (task.searchHistoryView.expanded || !task.searchHistoryView.supportExpand) {
                task.searchHistoryView.animateViewHeightTo(task.searchHistoryView.tagLayout,
                        task.searchHistoryView.rowCount * task.searchHistoryView.tagHeight, false);
            } else {
                VViewUtils.setHeight(task.searchHistoryView.tagLayout,
                        task.searchHistoryView.tagHeight * task.searchHistoryView.rowCount);
            }
        }
        task.searchHistoryView.lastVisibleIndex = task.searchHistoryView.tagLayoutManager.getLastVisiblePosition();
        task.searchHistoryView.firstHiddenIndex = task.searchHistoryView.tagLayoutManager.getFirstHiddenPosition();
        if (task.searchHistoryView.supportExpand) {
            task.searchHistoryView.updateExpandButtonPosition();
            // The flags come from the owning task, so the expanded state is re-applied only when
            // the refresh was requested with showExpandButton.
            if (task.showExpandButton) {
                task.searchHistoryView.setExpandedState(task.searchHistoryView.expanded, task.setTag);
            }
        }
    }
}
