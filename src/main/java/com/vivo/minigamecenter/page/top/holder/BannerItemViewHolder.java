/*
 * Binds a BannerComponent to a ConvenientBanner carousel. bindData sets the scroll duration,
 * manual paging and looping. It then hands the items to the banner through a BannerHolderCreator
 * built from this holder and installs a BannerItemClickListener that also receives the model. The
 * inner BannerImageHolder inflates the ac layout and loads one BannerBean image per page.
 */
package com.vivo.minigamecenter.page.top.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import core.mini.game.common.utils.ResourceUtils;
import core.mini.game.page.top.holder.BannerHolderCreator;
import core.mini.game.page.top.holder.BannerItemClickListener;
import core.mini.game.page.top.item.BannerComponent;
import core.mini.game.support.image.ImageLoader;
import core.mini.game.widget.banner.holder.BannerViewCreator;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.top.bean.BannerBean;
import com.vivo.minigamecenter.widget.convenientbanner.ConvenientBanner;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

/**
 * Banner ItemView
 */
public class BannerItemViewHolder extends BaseViewHolder<BannerComponent> {

    public ConvenientBanner banner;

    public BannerItemViewHolder(@NonNull ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
    }

    @Override
    public void initView(@NonNull View itemView) {
        banner = (ConvenientBanner) itemView.findViewById(R.id.layout_banner);
    }

    @Override
    public void bindData(BannerComponent model, int adapterPosition) {
        // These settings are applied again on every bind, so a recycled holder always ends up in
        // the same configuration.
        banner.setScrollDuration(200);
        banner.setManualPageable(true);
        // Looping turns on only with two or more items, so an empty or single-item list stays
        // fixed. A null item list throws here.
        if (model.getItems().size() > 1) {
            banner.setCanLoop(true);
        } else {
            banner.setCanLoop(false);
        }
        banner.setData(new BannerHolderCreator(this), model.getItems());
        banner.setOnItemClickListener(new BannerItemClickListener(this, model));
    }


    /**
     * A non-static inner class, so that bindView can reach the outer holder's rootView.
     */
    public class BannerImageHolder implements BannerViewCreator<BannerBean> {

        public ImageView imageView;

        @Override
        public View createView(Context context) {
            //  可自定义布局
            View view = View.inflate(context, R.layout.ac, null);
            // imageView is assigned only here, so createView must run on this instance before
            // bindView.
            imageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, int position, BannerBean data) {
            // The last argument is 14dp converted with the outer holder's context, not with the
            // context passed in.
            ImageLoader.load(context, imageView, data.getImage(),
                    R.drawable.ev, ResourceUtils.dpToPx(rootView.getContext(),14));
        }
    }

}
