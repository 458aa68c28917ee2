/*
 * Shows a titled module as one horizontal RecyclerView of games. initView sets up the horizontal
 * layout manager, an item decoration sized from the screen width, the list's bottom margin and,
 * for an ExposureRelativeLayout root, a TenHorizontalExposureProvider. bindData stores the module,
 * sets the title and the "more" listener, and attaches a new SingleRowItemAdapter built from the
 * module's game list. The adapter's click listener receives this holder and so can read
 * moduleBean.
 */
package com.vivo.minigamecenter.page.top.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.shared.common.util.DisplayHelper;
import app.core.shared.common.util.ResourceUtils;
import app.core.shared.page.top.callback.TenHorizontalExposureProvider;
import app.core.shared.page.top.callback.TenHorizontalItemClickListener;
import app.core.shared.page.top.callback.TenHorizontalMoreListener;
import app.core.shared.page.top.data.TopModuleWrapper;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.page.top.adapter.FourItemAdapter;
import com.vivo.minigamecenter.page.top.adapter.SingleRowItemAdapter;
import com.vivo.minigamecenter.page.top.bean.GameBeanWrapper;
import com.vivo.minigamecenter.page.top.bean.TopModuleBean;
import com.vivo.minigamecenter.page.top.view.HorizontalItemDecoration;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager;

import java.util.List;

public class TenHorizontalListItemViewHolder extends BaseViewHolder<TopModuleWrapper> {
    public RecyclerView gameRecycler;
    public TextView titleView;
    public ImageView moreIcon;
    public TopModuleBean moduleBean;

    public TenHorizontalListItemViewHolder(@NonNull ViewGroup rootView, int layoutId) {
        super(rootView, layoutId);
    }

    @Override
    public void initView(@NonNull View rootView) {
        titleView = rootView.findViewById(R.id.tv_title);
        moreIcon = rootView.findViewById(R.id.iv_more);
        gameRecycler = rootView.findViewById(R.id.rv_game_list);
        LinearLayoutManager mLayoutManager = new SuperLinearLayoutManager(this.rootView.getContext());
        // The layout manager is switched to horizontal before it is attached, so the list scrolls
        // sideways.
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        gameRecycler.setLayoutManager(mLayoutManager);
        // The width given to the decoration is the screen width minus 32dp in pixels. It is passed
        // together with 78dp and two 16dp values, all converted with dpToPx.
        int screenWidth = DisplayHelper.getInstance().getScreenWidth() - ResourceUtils.dpToPx(this.rootView.getContext(), 32.0F);
        HorizontalItemDecoration dec = new HorizontalItemDecoration(
                screenWidth,
                ResourceUtils.dpToPx(this.rootView.getContext(), 78.0F),
                ResourceUtils.dpToPx(this.rootView.getContext(), 16.0F),
                ResourceUtils.dpToPx(this.rootView.getContext(), 16.0F));
        gameRecycler.addItemDecoration(dec);
        // The cast requires the RecyclerView's parent in the layout to be a RelativeLayout. The
        // margin is changed on the existing params object, so it applies at the next layout pass.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gameRecycler.getLayoutParams();
        layoutParams.bottomMargin = ResourceUtils.dpToPx(this.rootView.getContext(), 22.0F);

        if (rootView instanceof ExposureRelativeLayout) {
            ExposureRelativeLayout layout = (ExposureRelativeLayout) rootView;
            layout.bindDataProvider(new TenHorizontalExposureProvider(this), true);
        }
    }

    @Override
    public void bindData(TopModuleWrapper data, int position) {
        moduleBean = data.getModule();
        titleView.setText(moduleBean.getTitle());
        moreIcon.setOnClickListener(new TenHorizontalMoreListener(this));
        List<GameBeanWrapper> list = moduleBean.getGameComponent();
        // A new adapter is built on every bind and replaces the old one, so nothing from a
        // previously bound module stays in the list. The value 10 is passed along with the game
        // list.
        FourItemAdapter adapter = new SingleRowItemAdapter(rootView.getContext(), list, 10);
        adapter.setOnItemClickListener(new TenHorizontalItemClickListener(this));
        gameRecycler.setAdapter(adapter);
    }
}
