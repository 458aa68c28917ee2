package searchhistory;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the search-history tag and list views: a removed entry animates for 350 ms, the
 * time after which VSearchHistoryView re-lays out the rest. In tag mode a tag's show/hide under the
 * expand button is set by the bind at once, so changes are not cross-faded there.
 */
public class PkgDownloadState extends DefaultItemAnimator {
    public PkgDownloadState(boolean tagMode) {
        setRemoveDuration(350);
        setSupportsChangeAnimations(!tagMode);
    }
}
