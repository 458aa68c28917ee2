/*
 * Two static helpers take a SearchHistoryListener, one with an int style; as written, neither uses
 * its arguments.
 */
package app.searchhistory.res;

import com.torviria.widget.searchhistory.VSearchHistoryView;

public final class SearchHistoryUtils {

    public static void reset(VSearchHistoryView.SearchHistoryListener searchHistoryListener) {

    }

    public static void applyState(VSearchHistoryView.SearchHistoryListener searchHistoryListener, int style) {

    }
}
