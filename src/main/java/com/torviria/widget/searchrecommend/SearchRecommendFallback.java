/*
 * Stands in for VSearchRecommendView on ROMs where its isNewRomSupported returns false: the view
 * builds one in its constructor and forwards each public call here. Every method body, the
 * constructor included, is empty, so forwarded calls change no state and draw nothing.
 */
package com.torviria.widget.searchrecommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import recommend.DownloadRequest;

import java.util.ArrayList;

public class SearchRecommendFallback {

    public SearchRecommendFallback(Context context, AttributeSet attrs, int defStyleAttr, ViewGroup viewGroup) {
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDatas(@NonNull ArrayList<DownloadRequest> datas) {
    }

    public void updateVisibility() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void setFollowColor(boolean followColor) {
    }

    public void setTitleString(String titleText) {
    }

    public void setListener(VSearchRecommendView.OnSearchRecommendListener listener) {
    }
}
