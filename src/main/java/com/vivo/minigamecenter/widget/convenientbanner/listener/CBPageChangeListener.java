/*
 * Keeps a row of page indicator images in step with a ViewPager, and passes every page event on to
 * an optional outer listener set through setOnPageChangeListener. Page selection is the only event
 * it acts on itself.
 */
package com.vivo.minigamecenter.widget.convenientbanner.listener;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.ArrayList;

public class CBPageChangeListener implements ViewPager.OnPageChangeListener {
    public ArrayList<ImageView> indicators;
    public int[] indicatorResIds;
    public ViewPager.OnPageChangeListener outerListener;

    @Override
    public void onPageScrollStateChanged(int state) {
       if (outerListener != null) {
           outerListener.onPageScrollStateChanged(state);
       }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (outerListener != null) {
            outerListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * The selected page's indicator gets indicatorResIds[1] and every other indicator gets
     * indicatorResIds[0]. So indicatorResIds needs at least two entries, and position must be a
     * valid index into indicators.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(position).setImageResource(indicatorResIds[1]);
            if (position != i) {
                indicators.get(i).setImageResource(indicatorResIds[0]);
            }
        }

        if (outerListener != null) {
            outerListener.onPageSelected(position);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.outerListener = listener;
    }
}
