package com.torviria.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import resources.SearchViewDelegate;

/**
 * VSearchView's delegate for the domestic style. Like SearchViewDelegate it hands each call to
 * resources.SearchViewHelper, the kit's one search adaptation.
 */
public class DomesticSearchDelegate extends SearchViewDelegate {

    public DomesticSearchDelegate(Context context, AttributeSet attrs, ViewGroup decorView) {
        super(context, attrs, decorView);
    }
}
