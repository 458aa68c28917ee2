/*
 * Drives the alpha of a blur material view from a per-tab alpha table as a VTabLayout and a
 * ViewPager2 move. bindTabLayout stores the table and adds a tab listener that jumps to the
 * largest alpha across a span of more than one tab. It also registers a page callback that blends
 * neighbouring alphas over a BLUR_RANGE-pixel window. Every applied alpha goes to
 * VBlurUtils.setMaterialAlpha and then to the optional BlurListener; unbindPager removes only the
 * callback from the latest bind.
 */
package torviria.vtablayout.res;

import android.content.Context;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.util.ArrayList;
import java.util.List;

public class TabBlurAnimator {
    public Context context;
    /**
     * One alpha per tab position; bindTabLayout swaps in the caller's list, and setAlphaAt then
     * edits that same list.
     */
    public List<Float> alphaList = new ArrayList<>();
    public float currentAlpha;
    /**
     * Bounds of the last neighbour pair; scrolling clamps currentAlpha into them, and a multi-tab
     * jump overwrites maxAlpha with the span maximum.
     */
    public float maxAlpha, minAlpha;
    public ViewPager2.OnPageChangeCallback pageChangeCallback;
    public float BLUR_RANGE = VResUtils.dp2Px(16); // 相邻两个position之间alpha插值的像素范围
    /**
     * Starts at the device screen width; while enabled, each scroll replaces it with the pager
     * width, and the trailing blend window is measured from it.
     */
    public int screenWidth = 0;
    public BlurListener blurListener;
    public Boolean enabled = true;

    public TabBlurAnimator(Context context) {
        this.context = context;
        screenWidth = VDeviceUtils.getScreenWidth(this.context);
    }
    public void bindTabLayout(View blurView, VTabLayout tabLayout, ViewPager2 viewPager, List<Float> alphaList) {
        // Without a blur view nothing is stored or registered.
        if (blurView == null) {
            VLogUtils.e("view is null");
            return;
        }
        this.alphaList = alphaList;
        // 更新统一的alpha清单，作为tab比例插值的依据，直接点击tab时需要将对应值应用到blurView中
        // 如果两个position相差大于1，例如0 -> 3 或者 3 -> 0，会直接将区间内的最大alpha应用到blurView中
        tabLayout.addOnTabSelectedListener(new VTabLayoutInternal.p_2() {
            @Override
            public void H(VTabLayoutInternal.r_2 tab) {
                int clicked = tab.i();
                int current = tabLayout.getSelectedTabPosition();
                // Adjacent or equal positions change nothing here, so the page callback alone sets
                // the alpha for them.
                updateBlurAlpha(blurView, clicked, current);
            }

            @Override
            public void w(VTabLayoutInternal.r_2 tab) {
            }

            @Override
            public void o(VTabLayoutInternal.r_2 tab) {

            }
        });
        // 滑动ViewPager时应用alpha值
        // 两个position如果相差大于1，不执行任何操作
        pageChangeCallback =  new ViewPager2.OnPageChangeCallback() {
            private int offsetPixels = 0;

            @Override
            public void onPageSelected(int position) { }

            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageScrolled(int position, float f, int positionOffsetPixels) {
                int selectedPos = tabLayout.getSelectedTabPosition();
                if (Math.abs(position - selectedPos) > 1) {
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("TabLayoutAnimationUtils", "跨度超过1的tab点击");
                    }
                } else {
                    // The pager reports the first visible page, so a position below the selected
                    // tab means a backward drag.
                    boolean isBackward = position < selectedPos;
                    int nextPosition = isBackward ? selectedPos : position + 1;
                    // On the last position the pair collapses to one index, so max equals min and
                    // the alpha stays at that tab's value; with four tabs, position 3 pairs with
                    // 3.
                    if (position == TabBlurAnimator.this.alphaList.size() - 1) {
                        nextPosition = position; // 滑动到了最后一个
                    }
                    offsetPixels = positionOffsetPixels;
                    if (enabled) {
                        screenWidth = viewPager.getWidth();
                    }
                    if (isBackward) {//往前滑动
                        // Arguments are (first visible page, selected tab), so the method's
                        // selectedPos parameter receives the earlier page here.
                        computeAlphaBackward(position, selectedPos, positionOffsetPixels);
                    } else {
                        computeAlphaForward(position, nextPosition, positionOffsetPixels);
                    }
                    // Keeps float rounding from leaving the pair's range.
                    currentAlpha = Math.max(Math.min(currentAlpha, maxAlpha), minAlpha);
                    VBlurUtils.setMaterialAlpha(blurView, currentAlpha);
                    if (blurListener != null) {
                        blurListener.onAlphaChanged(currentAlpha);
                    }
                }
            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    public void unbindPager(ViewPager2 viewPager) {
        if(pageChangeCallback != null) viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    }

    public void setAlphaAt(int position, Float alpha) {
        // Invalid positions or a null list are logged and ignored; setAlphaAt never grows the
        // list.
        if (alphaList != null && position >= 0 && position < alphaList.size()) {
            alphaList.set(position, alpha);
        } else {
            VLogUtils.e("TabLayoutAnimationUtils", "Error updating alpha list at position " + position);
        }
    }

    /**
     * Takes the largest alpha over the inclusive span; moving 0 to 3 over [0.2, 0.8, 0.5, 0.1]
     * applies 0.8. The running maximum starts at 0, so a span of only negative alphas yields 0.
     */
    private void updateBlurAlpha(View blurView, int clicked, int current) {
        if (Math.abs(clicked - current) > 1) {
            int max = Math.max(clicked, current);
            int min = Math.min(clicked, current);
            float maxValue = 0;
            for (int i = min; i <= max; i++) {
                float tempValue = alphaList.get(i);
                if (tempValue > maxValue) {
                    maxValue = tempValue;
                }
            }
            maxAlpha = maxValue;
            VBlurUtils.setMaterialAlpha(blurView, maxAlpha);
            if (blurListener != null) {
                blurListener.onAlphaChanged(maxAlpha);
            }
        }
    }

    /**
     * Worked case with BLUR_RANGE at 48 px: the pair 0.2 then 0.6 rises by 0.4/48 per pixel, so
     * offset 24 gives 0.4 and offset 48 or more gives 0.6.
     */
    private void computeAlphaForward(int selectedPos, int nextPosition, int positionOffsetPixels) {
        maxAlpha = Math.max(alphaList.get(selectedPos), alphaList.get(nextPosition));
        minAlpha = Math.min(alphaList.get(selectedPos), alphaList.get(nextPosition));
        // The ×100 here and the ÷100 below cancel; the net slope is (max−min)/BLUR_RANGE per
        // pixel.
        currentAlpha = (maxAlpha - minAlpha) * 100 / BLUR_RANGE;
        currentAlpha = currentAlpha / 100 * (positionOffsetPixels > BLUR_RANGE ? BLUR_RANGE : positionOffsetPixels) ;
        currentAlpha = currentAlpha + minAlpha;
        // A falling pair holds maxAlpha and only drops in the last BLUR_RANGE pixels; width 1080,
        // offset 1056, pair 0.6 then 0.2 gives 0.4/48×24 + 0.2 = 0.4.
        if (alphaList.get(selectedPos) > alphaList.get(nextPosition)) {
            currentAlpha = maxAlpha;
            if (screenWidth - positionOffsetPixels <= BLUR_RANGE) {
                currentAlpha = (maxAlpha - minAlpha) / BLUR_RANGE * (screenWidth - positionOffsetPixels) + alphaList.get(nextPosition);
            }
        }
    }

    /**
     * Mirror of the forward case: the blend grows with the pixels dragged back, screenWidth −
     * positionOffsetPixels, capped at BLUR_RANGE.
     */
    private void computeAlphaBackward(int selectedPos, int nextPosition, int positionOffsetPixels) {
        maxAlpha = Math.max(alphaList.get(selectedPos), alphaList.get(nextPosition));
        minAlpha = Math.min(alphaList.get(selectedPos), alphaList.get(nextPosition));
        currentAlpha = (maxAlpha - minAlpha) * 100 / BLUR_RANGE;
        float result = screenWidth - positionOffsetPixels;
        currentAlpha = currentAlpha / 100 * (result > BLUR_RANGE ? BLUR_RANGE : result) ;
        currentAlpha = currentAlpha + minAlpha;
        // When the earlier page has the lower alpha, maxAlpha holds until the offset is within
        // BLUR_RANGE, then falls linearly to the earlier page's alpha; offset 24 of 48 with 0.2
        // and 0.6 gives 0.4.
        if (alphaList.get(selectedPos) < alphaList.get(nextPosition)) {
            currentAlpha = maxAlpha;
            if (positionOffsetPixels <= BLUR_RANGE) {
                currentAlpha = (maxAlpha - minAlpha) / BLUR_RANGE * positionOffsetPixels + alphaList.get(selectedPos);
            }
        }
    }


    public void setOnVTabLayoutBlurListener(BlurListener listener) {
        this.blurListener = listener;
    }

    /**
     * Receives each applied alpha, from both scroll blending and multi-tab jumps.
     */
    public interface BlurListener {
        void onAlphaChanged(Float newAlpha);
    }

}
