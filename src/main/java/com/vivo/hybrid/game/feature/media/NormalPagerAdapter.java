/*
 * Shows a list of image URI strings as swipeable pages. Each page is one inflated image view that
 * is added to the pager's container when the pager asks for it and removed when the pager discards
 * it. The object handed back for each page is the view itself, which is why the view-to-object
 * check is a plain identity comparison.
 */
package com.vivo.hybrid.game.feature.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vivo.hybrid.game.runtime.R;

import java.util.List;

public class NormalPagerAdapter extends PagerAdapter {
    public List<String> mData;

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public int getCount() {
        List<String> list = this.mData;
        // With no list set, the pager sees zero pages and never asks for an item, so
        // instantiateItem can read mData without a null check.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.game_preview_item, null);
        // addView below would throw if the view already had a parent, so any parent is detached
        // first.
        if (simpleDraweeView.getParent() != null) {
            ((ViewGroup) simpleDraweeView.getParent()).removeView(simpleDraweeView);
        }
        String imageUri = this.mData.get(position);
        // Local paths are loaded through the file scheme
        if (imageUri.startsWith("/")) {
            imageUri = "file://" + imageUri;
        }
        simpleDraweeView.setImageURI(imageUri);
        viewGroup.addView(simpleDraweeView);
        return simpleDraweeView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setData(List<String> data) {
        // The list is kept as given, not copied.
        this.mData = data;
    }
}
