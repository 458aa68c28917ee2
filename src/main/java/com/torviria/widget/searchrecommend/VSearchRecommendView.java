/*
 * A compound RelativeLayout that shows a title, an optional right button and a RecyclerView of
 * DownloadRequest recommendations through SearchRecommendAdapter. The constructor and the public
 * setters first ask isNewRomSupported. When it is false, the constructor builds a
 * SearchRecommendFallback, these methods forward to it, and the layout here is never inflated.
 * Otherwise XML attributes set listType, the right-button flag and the title. initViews then
 * inflates the layout, picks a layout manager and attaches an adapter that shares recommendDatas.
 * setDatas refills that list in place, updates visibility and notifies the adapter.
 */
package com.torviria.widget.searchrecommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import recommend.DownloadRequest;

import app.searchhistory.res.SearchHistoryDimenIds;
import app.searchhistory.res.SearchLayoutIds;
import app.searchhistory.res.SearchViewIds;
import app.searchhistory.res.SearchViewStyleable;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.SearchTagLayoutManager;

import java.util.ArrayList;

/**
 * @brief 搜索推荐组件
 */
public class VSearchRecommendView extends RelativeLayout {

    /**
     * Stays null until initViews runs, and initViews tests it so inflation happens at most once.
     */
    public View rootView;

    public TextView titleView;
    public View rightButtonLayout;
    public RecyclerView recyclerView;
    public ImageView rightButtonIcon;

    public final Context context;

    public boolean showRightButton;

    /**
     * Starts from the global follow-colour setting and is passed to the adapter when the adapter
     * is created.
     */
    public boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * Read from XML (default 0) before initViews. It fixes the layout manager, the list margins
     * and the adapter's row style, and nothing in this class changes it afterwards.
     */
    public int listType;
    public String titleText;
    public TextView rightButtonText;

    /**
     * This same object is handed to the adapter, so it must be changed in place. Assigning a new
     * list would leave the adapter showing the old one.
     */
    @NonNull
    public ArrayList<DownloadRequest> recommendDatas = new ArrayList<>();
    public SearchRecommendAdapter adapter;
    /**
     * 12dp gap above grid and list rows. LIST_MARGIN_PX is the default side margin for tag lists.
     */
    public static final int TOP_MARGIN_PX = VPixelUtils.dp2Px(12.0f);
    public static final int LIST_MARGIN_PX = VPixelUtils.dp2Px(16.0f);

    public SearchRecommendAdapter.OnRecommendItemListener itemListener = new SearchRecommendAdapter.OnRecommendItemListener() {
        @Override
        public void onItemClick(int position) {
            // no recommend listener is ever kept, so there is nothing to notify
        }

        @Override
        public void onRightButtonClick(int position) {
            // no recommend listener is ever kept, so there is nothing to notify
        }
    };

    /**
     * Attached only to rightButtonLayout, in initViews.
     */
    public final OnClickListener rightButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rightButtonLayout) {
                // no recommend listener is ever kept, so there is nothing to notify
            }
        }
    };

    /**
     * Null on supported ROMs. The forwarding branches use it only when isNewRomSupported returns
     * false, the same condition under which the constructor created it.
     */
    public SearchRecommendFallback compatDelegate;

    public VSearchRecommendView(Context context) {
        this(context, null);
    }

    public VSearchRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSearchRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // On an unsupported ROM the fallback gets this view as its host. No attributes are read
        // and none of this class's views are created.
        if (!isNewRomSupported(context)) {
            compatDelegate = new SearchRecommendFallback(context, attrs, defStyleAttr, this);
            return;
        }
                    // Defaults: list type 0 and the right button hidden. titleText stays null when
                    // the title attribute is absent. recycle returns the TypedArray to the
                    // framework pool, so it must come after the last read.
                    TypedArray t = context.obtainStyledAttributes(attrs, SearchViewStyleable.VSearchRecommendView, defStyleAttr, 0);
            listType = t.getInt(SearchViewStyleable.VSearchRecommendView_recommendListType, 0);
            showRightButton = t.getBoolean(SearchViewStyleable.VSearchRecommendView_isShowRightButton, false);
            int styleableStringTitle = SearchViewStyleable.VSearchRecommendView_title;
            if (t.hasValue (styleableStringTitle)){
                String temp = t.getString(styleableStringTitle);
                titleText = temp;
            }
            t.recycle();
        // Runs after the attributes are read because it branches on listType and showRightButton
        // and uses titleText.
        initViews();
    }

    public final void initViews() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(SearchLayoutIds.torviria_search_recommend_view_layout, this, true);
            titleView = rootView.findViewById(SearchViewIds.search_recommend_title_text);
            rightButtonLayout = rootView.findViewById(SearchViewIds.search_recommend_right_button_layout);
            rightButtonText = rootView.findViewById(SearchViewIds.search_recommend_right_button_text);
            recyclerView = rootView.findViewById(SearchViewIds.search_recommend_recyclerView);
            rightButtonIcon = rootView.findViewById(SearchViewIds.search_recommend_right_button_img);
            VTextWeightUtils.setTextWeight65(titleView);
            VTextWeightUtils.setTextWeight55(rightButtonText);
            // Tag lists sit directly under the title; grid and list rows get a 12dp top gap.
            VViewUtils.setMarginTop(recyclerView, (listType == 0) ? 0 : TOP_MARGIN_PX);
            VViewUtils.setVisibility(rightButtonLayout, showRightButton ? VISIBLE : GONE);
            // Needs titleView, rightButtonLayout and recyclerView, so it runs only after they are
            // looked up.
            updateMargins();
            if (VDisplayUtils.isRtl(context)) {
                // Mirrors the right-button icon horizontally in right-to-left layouts.
                rightButtonIcon.setRotationY(180f);
            }
            rightButtonLayout.setOnClickListener(rightButtonClickListener);

            // Without an XML title, the text from the layout stays.
            if (!VStringUtils.isEmpty(titleText)) {
                titleView.setText(titleText);
            }
            // Tag rows use SearchTagLayoutManager, grid rows scroll horizontally and list rows
            // vertically. Any other listType leaves no layout manager set.
            if (listType == 0) {
                recyclerView.setLayoutManager(new SearchTagLayoutManager());
            } else if (listType == 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            } else if (listType == 2) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            }
            // The adapter shares recommendDatas, so setDatas only needs to notify it.
            adapter = new SearchRecommendAdapter(context, recommendDatas, followSystemColor, itemListener, listType);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * On a pad with domestic style 16, the title start and button end margins use the pad title
     * dimension and tag lists use the pad list dimension. Otherwise tag lists use 16dp. Grid and
     * list always get zero side margins; grid cells take their start inset from the adapter.
     */
    public final void updateMargins() {
        int listHorizontalMargin = LIST_MARGIN_PX;
        if (VDeviceUtils.isPad() && VRomVersionUtils.isDomesticStyle16(context)) {
            ViewGroup.MarginLayoutParams titleLayoutParams = (MarginLayoutParams) titleView.getLayoutParams();
            int rom16TitleHorizontalMargin = VResUtils.getDimensionPixelSize(context, SearchHistoryDimenIds.torviria_vsearchrecommend_pad_title_horizontal_margin_rom16_0);
            titleLayoutParams.setMarginStart(rom16TitleHorizontalMargin);
            titleView.setLayoutParams(titleLayoutParams);
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) rightButtonLayout.getLayoutParams();
            layoutParams.setMarginEnd(VResUtils.getDimensionPixelSize(context, SearchHistoryDimenIds.torviria_vsearchrecommend_pad_title_horizontal_margin_rom16_0));
            rightButtonLayout.setLayoutParams(layoutParams);
            listHorizontalMargin = VResUtils.getDimensionPixelSize(context, SearchHistoryDimenIds.torviria_vsearchrecommend_pad_list_horizontal_margin_rom16_0);
        }

        VViewUtils.setMarginStartEnd(recyclerView, (listType == 0) ? listHorizontalMargin : 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isNewRomSupported(context)) {
            compatDelegate.onConfigurationChanged(newConfig);
            return;
        }
        // Reapplies the current flag so tag rows rebind and fetch theme colours again after a
        // configuration change.
        setFollowColor(followSystemColor);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDatas(@NonNull ArrayList<DownloadRequest> datas) {
        if (!isNewRomSupported(context)) {
            compatDelegate.setDatas(datas);
            return;
        }
        if (recommendDatas == null) {
            return;
        }
        // Clearing and refilling keeps the adapter's list object. An empty datas hides the whole
        // view through updateVisibility. Passing recommendDatas itself leaves it empty, because
        // clear runs before addAll.
        recommendDatas.clear();
        recommendDatas.addAll(datas);
        updateVisibility();
        adapter.notifyDataSetChanged();
    }

    public final void updateVisibility() {
        if (!isNewRomSupported(context)) {
            compatDelegate.updateVisibility();
            return;
        }
        if (recommendDatas == null) {
            setVisibility(View.GONE);
        }
        // The view is visible only while at least one item is held.
        setVisibility(recommendDatas.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * @brief 是否设置颜色跟随系统
     */
    public void setFollowColor(boolean followColor) {
        if (!isNewRomSupported(context)) {
            compatDelegate.setFollowColor(followColor);
            return;
        }
        // The flag is stored before the adapter call, so a later configuration change reapplies
        // it. adapter is null only before initViews has run.
        followSystemColor = followColor;
        if (adapter != null) {
            adapter.setFollowColor(followSystemColor);
        }
    }

    /**
     * 设置标题字符串
     */
    public void setTitleString(String titleText) {
        if (!isNewRomSupported(context)) {
            compatDelegate.setTitleString(titleText);
            return;
        }
        // The title is stored even when titleView is null.
        this.titleText = titleText;
        if(titleView != null){
            titleView.setText(this.titleText);
        }
    }
    public void setListener(OnSearchRecommendListener listener) {
        if (!isNewRomSupported(context)) {
            compatDelegate.setListener(listener);
            return;
        }
    }

    /**
     * @brief 搜索推荐监听器
     */
    public interface OnSearchRecommendListener {
    }

    /**
     * True on any non-overseas build. On overseas builds it is true only when the merged ROM
     * version exceeds 6.0: 6.0 gives false and selects the fallback, while 6.5 gives true.
     */
    public boolean isNewRomSupported(Context context) {
        return !VReflectionUtils.isOverSeas() || VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(context) > 6.0f;
    }
}
