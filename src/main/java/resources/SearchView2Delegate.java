package resources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * VSearchView2's delegate outside the domestic style. Like SearchViewImpl it hands each call to
 * SearchViewUtil, the kit's one adaptation for the second search bar.
 */
public class SearchView2Delegate extends SearchViewImpl {

    public SearchView2Delegate(Context context, AttributeSet attrs, int defStyleAttr, ViewGroup parent) {
        super(context, attrs, defStyleAttr, parent);
    }
}
