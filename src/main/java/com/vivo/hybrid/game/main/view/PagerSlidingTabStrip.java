/*
 * Draws a horizontally scrolling row of tabs, one per ViewPager page, with an indicator bar under
 * the current tab that follows the pager. setViewPager registers the inner PageChangeListener on
 * the pager, and populateTabs then builds text or image tabs from the pager's adapter. After that,
 * each scroll callback stores the current position and offset for onDraw, blends text color and
 * scale between the two tabs the scroll spans, and scrolls the strip. The tabClicked flag, set
 * through accessSetTabClicked, suspends that blending until the pager next goes idle. Every page
 * callback is passed on to the optional listener set with setOnPageChangeListener.
 */
package com.vivo.hybrid.game.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.core.game.platform.main.view.ScrollRunnable;
import app.core.game.platform.main.view.SavedStateCreator;
import app.core.game.platform.main.view.TabClickListener;

public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Optional nine-patch image for the indicator. When non-null, onDraw stretches it over the
     * indicator rectangle instead of filling that rectangle with paint, so the bitmap must carry a
     * nine-patch chunk.
     */
    public Bitmap bitmap;
    public Paint bitmapPaint;
    /**
     * Pixels the indicator extends past a tab's text area on each side, measured after the tab's
     * own left and right padding has been removed.
     */
    public int indicatorPadding;
    /**
     * Page at the left edge of the current scroll, as last reported by onPageScrolled. onDraw
     * anchors the indicator on this tab, and the value is kept across instance-state save and
     * restore.
     */
    public int currentPosition;
    public int indicatorColor;
    public int indicatorHeight;
    public int indicatorMarginBottom;
    public int tabPaddingLeftRight;
    /**
     * Last x passed to scrollTo, so scrollToChild skips repeating an identical scroll during a
     * burst of scroll callbacks.
     */
    public int lastScrollX;
    public ViewPager.OnPageChangeListener listener;
    public final PageChangeListener pageListener;
    public Paint paint;
    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next page; it drives the
     * indicator's stretch.
     */
    public float positionOffset;
    /**
     * Gap kept between a scrolled-to tab and the strip's left edge. While it is zero, onDraw sets
     * it so a tab as wide as the first tab would sit centered; a 1080 px strip with a 200 px first
     * tab gives 440.
     */
    public int scrollOffset;
    public int selectedTabTextColor;
    /**
     * Text size applied to every text tab. Unselected tabs look smaller only because
     * updateTabScale scales them down, never because their text size differs.
     */
    public int selectedTextSize;
    /**
     * Page count read from the adapter by populateTabs. It is zero until then, which turns off
     * both scrollToChild and indicator drawing.
     */
    public int tabCount;
    public OnTabReselectedListener tabReselectedListener;
    public LinearLayout.LayoutParams tabLayoutParams;
    /**
     * Horizontal row holding the tab views. Child index equals page index, and every lookup by
     * position depends on that.
     */
    public LinearLayout tabsContainer;
    public int tabTextColor;
    public int textSize;
    // While set, scrolling does not animate the tab text colors and scales.
    public boolean tabClicked;
    public ViewPager viewPager;

    /**
     * Receives the pager's callbacks, keeps the tabs, scroll and indicator in step with them, and
     * passes each callback on to listener.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public PageChangeListener() {
        }

        /**
         * The argument is ignored; this delegates to the no-argument constructor.
         */
        public PageChangeListener(TabClickListener tabClickListener) {
            this();
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // When scrolling settles, the strip snaps to the current tab and restyles every tab from
            // scratch, so partial blends left by fast scrolls are cleared.
            if (i == ViewPager.SCROLL_STATE_IDLE) {
                PagerSlidingTabStrip strip = PagerSlidingTabStrip.this;
                strip.scrollToChild(PagerSlidingTabStrip.this.viewPager.getCurrentItem(), 0);
                if (!strip.tabClicked) {
                    for (int i2 = 0; i2 < PagerSlidingTabStrip.this.tabsContainer.getChildCount(); i2++) {
                        View tabView = PagerSlidingTabStrip.this.tabsContainer.getChildAt(i2);
                        if (!(tabView instanceof TextView)) {
                            continue;
                        }
                        TextView textView = (TextView) tabView;
                        if (i2 != PagerSlidingTabStrip.this.viewPager.getCurrentItem()) {
                            textView.setTextColor(strip.computeTabTextColor(0.0f));
                            strip.updateTabScale(0.0f, textView);
                        } else {
                            textView.setTextColor(strip.computeTabTextColor(1.0f));
                            strip.updateTabScale(1.0f, textView);
                        }
                    }
                }
                // Cleared only once the pager settles, so a click keeps blending off for the whole
                // scroll it started.
                strip.tabClicked = false;
            }
            if (PagerSlidingTabStrip.this.listener != null) {
                PagerSlidingTabStrip.this.listener.onPageScrollStateChanged(i);
            }
        }

        @Override
        public void onPageScrolled(int i, float f, int positionOffsetPixels) {
            // Stored for onDraw, which the invalidate below triggers.
            PagerSlidingTabStrip.this.currentPosition = i;
            PagerSlidingTabStrip.this.positionOffset = f;
            // The strip's own scroll is posted rather than done inline. It is skipped when no tab
            // exists at i yet, for example before populateTabs.
            if (PagerSlidingTabStrip.this.tabsContainer.getChildAt(i) != null) {
                PagerSlidingTabStrip.this.post(new ScrollRunnable(PagerSlidingTabStrip.this, i, f));
            }
            // Blends the pair of tabs the scroll spans. With f at 0.3 the next tab moves 30% of
            // the way to the selected color and scale, while tab i stays 70% of the way there.
            if (!PagerSlidingTabStrip.this.tabClicked) {
                int childCount = PagerSlidingTabStrip.this.tabsContainer.getChildCount();
                int nextPosition = i + 1;
                // The last page has no following tab, so this check stops the lookup from running
                // past the end.
                if (childCount > nextPosition && PagerSlidingTabStrip.this.tabsContainer.getChildAt(nextPosition) instanceof TextView) {
                    TextView textView = (TextView) PagerSlidingTabStrip.this.tabsContainer.getChildAt(nextPosition);
                    textView.setTextColor(PagerSlidingTabStrip.this.computeTabTextColor(f));
                    PagerSlidingTabStrip.this.updateTabScale(f, textView);
                }
                if (PagerSlidingTabStrip.this.tabsContainer.getChildCount() > i && PagerSlidingTabStrip.this.tabsContainer.getChildAt(i) instanceof TextView) {
                    TextView textView = (TextView) PagerSlidingTabStrip.this.tabsContainer.getChildAt(i);
                    textView.setTextColor(PagerSlidingTabStrip.this.computeTabTextColor(1.0f - f));
                    PagerSlidingTabStrip.this.updateTabScale(1.0f - f, textView);
                }
            }
            PagerSlidingTabStrip.this.invalidate();
            if (PagerSlidingTabStrip.this.listener != null) {
                PagerSlidingTabStrip.this.listener.onPageScrolled(i, f, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int i) {
            if (PagerSlidingTabStrip.this.listener != null) {
                PagerSlidingTabStrip.this.listener.onPageSelected(i);
            }
        }
    }

    /**
     * Carries currentPosition through instance state on top of the superclass state. writeToParcel
     * and the Parcel constructor must use the same order: super state first, then the int.
     */
    public static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new SavedStateCreator();

        public int currentPosition;

        /**
         * The listener argument is ignored; only the parcel is read.
         */
        public SavedState(Parcel parcel, TabClickListener tabClickListener) {
            this(parcel);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            parcel.writeInt(this.currentPosition);
        }

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        public SavedState(Parcel parcel) {
            super(parcel);
            this.currentPosition = parcel.readInt();
        }
    }

    /**
     * Callback stored by setOnTabReselectedListener and handed out through
     * accessTabReselectedListener.
     */
    public interface OnTabReselectedListener {
        void onTabReselected(int i);

        void onTabUnselected(int i);
    }

    /**
     * An adapter implementing this gets image tabs built from the returned drawable resource ids
     * instead of text tabs built from page titles.
     */
    public interface TabIconProvider {
        int getPageIconResId(int i);
    }

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    // Static accessors for the strip's state.
    public static ViewPager accessViewPager(PagerSlidingTabStrip strip) {
        return strip.viewPager;
    }

    public static OnTabReselectedListener accessTabReselectedListener(PagerSlidingTabStrip strip) {
        return strip.tabReselectedListener;
    }

    public static boolean accessTabClicked(PagerSlidingTabStrip strip) {
        return strip.tabClicked;
    }

    public static int accessTabCount(PagerSlidingTabStrip strip) {
        return strip.tabCount;
    }

    public static LinearLayout accessTabsContainer(PagerSlidingTabStrip strip) {
        return strip.tabsContainer;
    }

    public static void accessScrollToChild(PagerSlidingTabStrip strip, int i, int offset) {
        strip.scrollToChild(i, offset);
    }

    /**
     * These setters return the value they assign, so a caller can use the assignment inside an
     * expression.
     */
    public static float accessSetPositionOffset(PagerSlidingTabStrip strip, float positionOffset) {
        strip.positionOffset = positionOffset;
        return positionOffset;
    }

    public static boolean accessSetTabClicked(PagerSlidingTabStrip strip, boolean tabClicked) {
        strip.tabClicked = tabClicked;
        return tabClicked;
    }

    public static int accessTabTextColor(PagerSlidingTabStrip strip, float f) {
        return strip.computeTabTextColor(f);
    }

    public static void accessUpdateTabScale(PagerSlidingTabStrip strip, float f, TextView textView) {
        strip.updateTabScale(f, textView);
    }

    public static int accessSetCurrentPosition(PagerSlidingTabStrip strip, int currentPosition) {
        strip.currentPosition = currentPosition;
        return currentPosition;
    }

    /**
     * Image tabs get the same click listener and padding as text tabs, but the style passes skip
     * them because they are not TextViews.
     */
    public final void addImageTab(int i, int resId) {
        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setImageResource(resId);
        addTab(i, imageButton);
    }

    /**
     * Resets each text tab to the selected text size, then gives it the full style if it is the
     * pager's current item and the reduced style otherwise. This needs viewPager to be set
     * whenever tabCount is nonzero.
     */
    public final void updateTabStyles() {
        for (int i = 0; i < this.tabCount; i++) {
            View childAt = this.tabsContainer.getChildAt(i);
            // Image tabs are skipped here, as everywhere the tabs are styled.
            if (childAt instanceof TextView) {
                TextView textView = (TextView) childAt;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.selectedTextSize);
                if (i == this.viewPager.getCurrentItem()) {
                    textView.setTextColor(computeTabTextColor(1.0f));
                    updateTabScale(1.0f, textView);
                } else {
                    textView.setTextColor(computeTabTextColor(0.0f));
                    updateTabScale(0.0f, textView);
                }
            }
        }
    }

    /**
     * Inserts the view at index i so that it lines up with page i, and binds the click listener to
     * that same index. Only horizontal padding is set, and vertical padding becomes zero.
     */
    public final void addTab(final int i, View view) {
        view.setFocusable(true);
        view.setOnClickListener(new TabClickListener(this, i));
        int padding = this.tabPaddingLeftRight;
        view.setPadding(padding, 0, padding, 0);
        this.tabsContainer.addView(view, i, this.tabLayoutParams);
    }

    /**
     * Scrolls so tab i, plus offset extra pixels, sits scrollOffset from the left edge. Needs i to
     * name an existing tab once tabCount is nonzero.
     */
    public final void scrollToChild(int i, int offset) {
        // With no tabs, nothing is scrolled.
        if (this.tabCount != 0) {
            int left = this.tabsContainer.getChildAt(i).getLeft() + offset;
            // Tab 0 with no offset keeps its left edge at the start. Any other target is pulled
            // back by scrollOffset, so a tab whose left is 600 with scrollOffset 440 scrolls to
            // 160.
            if (i > 0 || offset > 0) {
                left -= this.scrollOffset;
            }
            // For tab 0, the container's left padding is removed as well.
            if (i == 0) {
                left -= this.tabsContainer.getPaddingLeft();
            }
            if (left != this.lastScrollX) {
                this.lastScrollX = left;
                scrollTo(left, 0);
            }
        }
    }

    public final void setTabTextBold(boolean bold, TextView textView) {
        textView.getPaint().setFakeBoldText(bold);
    }

    /**
     * Clamps f to the range 0 to 1, so 0 gives tabTextColor, 1 gives selectedTabTextColor, and
     * values between give a blend.
     */
    public final int computeTabTextColor(float f) {
        float min = Math.min(1.0f, Math.max(0.0f, f));
        return blendColors(min, this.tabTextColor, this.selectedTabTextColor);
    }

    public final void updateTabScale(float f, TextView textView) {
        float min = Math.min(1.0f, Math.max(0.0f, f));
        // Scale that makes text drawn at selectedTextSize look like textSize; textSize 40 with
        // selectedTextSize 50 gives 0.8.
        float unselectedScale = ((float) this.textSize) / ((float) this.selectedTextSize);
        // Moves linearly from that scale at 0 to 1 at full selection, so with 0.8 an f of 0.5
        // gives 0.9.
        float scale = 1.0f - ((1.0f - unselectedScale) * (1.0f - min));
        textView.setScaleX(scale);
        textView.setScaleY(scale);
        // Text turns bold once a tab is at least halfway selected, so at an offset of exactly 0.5
        // both blending tabs are bold.
        if (min >= 0.5d) {
            setTabTextBold(true, textView);
        } else {
            setTabTextBold(false, textView);
        }
    }

    // Interpolates each ARGB channel linearly from the first color to the second.
    public int blendColors(float f, int startColor, int endColor) {
        // Each channel becomes start + (int)((end − start) × f), truncated toward zero. Halfway
        // from 0xFFFFFFFF to 0xFF000000, red is 255 + (int)(−127.5) = 128, which gives 0xFF808080.
        // f is used as given here; computeTabTextColor clamps it first.
        int alpha = startColor >> 24 & 0xff;
        int red = startColor >> 16 & 0xff;
        int green = startColor >> 8 & 0xff;
        int blue = startColor & 0xff;
        return alpha + (int) (((endColor >> 24 & 0xff) - alpha) * f) << 24
                | red + (int) (((endColor >> 16 & 0xff) - red) * f) << 16
                | green + (int) (((endColor >> 8 & 0xff) - green) * f) << 8
                | blue + (int) (f * ((endColor & 0xff) - blue));
    }

    public int getCurrentVisibleItemsCount() {
        // Counts tabs whose left edge lies within the measured width, ignoring the current scroll,
        // and returns 0 before the strip is measured. A 1080 px width with tabs starting at 0,
        // 300, 600, 900 and 1200 gives 4.
        int childCount = this.tabsContainer.getChildCount();
        int measuredWidth = getMeasuredWidth();
        if (measuredWidth == 0) {
            return 0;
        }
        int i = 0;
        for (int i2 = 0; i2 < childCount; i2++) {
            if (this.tabsContainer.getChildAt(i2).getLeft() <= measuredWidth) {
                i++;
            }
        }
        return i;
    }

    public int getIndicatorHeight() {
        return this.indicatorHeight;
    }

    public int getTabPaddingLeftRight() {
        return this.tabPaddingLeftRight;
    }

    public int getTextSize() {
        return this.textSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Any throwable raised while drawing is caught and printed, so the frame continues without
        // the indicator.
        try {
            super.onDraw(canvas);
            if (!isInEditMode() && this.tabCount != 0) {
                if (this.scrollOffset == 0) {
                    View childAt = this.tabsContainer.getChildAt(0);
                    if (childAt != null) {
                        this.scrollOffset = (int) ((((float) getWidth()) / 2.0f) - (((float) childAt.getWidth()) / 2.0f));
                    }
                }
                int height = getHeight();
                this.paint.setColor(this.indicatorColor);
                View currentTab = this.tabsContainer.getChildAt(this.currentPosition);
                if (currentTab != null) {
                    // The indicator spans the tab's content width, inset by the tab padding and
                    // widened by indicatorPadding on each side.
                    float left = (float) ((currentTab.getLeft() + this.tabPaddingLeftRight) - this.indicatorPadding);
                    float right = (float) ((currentTab.getRight() - this.tabPaddingLeftRight) + this.indicatorPadding);
                    if (this.positionOffset > 0.0f && this.currentPosition < this.tabCount - 1) {
                        View nextTab = this.tabsContainer.getChildAt(this.currentPosition + 1);
                        if (nextTab != null) {
                            float nextRight = (float) ((nextTab.getRight() - this.tabPaddingLeftRight) + this.indicatorPadding);
                            float nextLeft = (float) ((nextTab.getLeft() + this.tabPaddingLeftRight) - this.indicatorPadding);
                            // The right edge travels to the next tab during the first half of the
                            // offset, and the left edge follows during the second half, so the bar
                            // stretches and then shrinks. At 0.25 the right edge is halfway
                            // across; at 0.75 it has arrived and the left edge is halfway.
                            float f = this.positionOffset * 2.0f;
                            if (f > 1.0f) {
                                f = 1.0f;
                            }
                            float progress = f;
                            float movingRight = (progress * nextRight) + ((1.0f - progress) * right);
                            // movingRight only equals nextRight once f is clamped to 1, that is, when the
                            // offset is at least 0.5.
                            if (movingRight >= nextRight) {
                                left += ((nextLeft - left) * (this.positionOffset - 0.5f)) * ((float) 2);
                            }
                            right = movingRight;
                        }
                    }
                    // The bar is indicatorHeight tall and ends indicatorMarginBottom above the
                    // bottom edge, and both of its edges move with the tab's translationY.
                    float height2 = ((float) (height - this.indicatorHeight)) - ((float) this.indicatorMarginBottom);
                    float translationY = height2 + currentTab.getTranslationY();
                    float translationY2 = ((float) (height - this.indicatorMarginBottom)) + currentTab.getTranslationY();
                    // The indicator fades along with the current tab's alpha.
                    this.paint.setAlpha((int) (currentTab.getAlpha() * 255.0f));
                    if (this.bitmap != null) {
                        this.bitmapPaint = new Paint(1);
                        this.bitmapPaint.setFilterBitmap(true);
                        this.bitmapPaint.setDither(true);
                        new NinePatch(this.bitmap, this.bitmap.getNinePatchChunk(), null).draw(canvas, new Rect((int) left, (int) translationY, (int) right, (int) translationY2));
                    } else {
                        canvas.drawRect(left, translationY, right, translationY2, this.paint);
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // Expects the SavedState made by onSaveInstanceState. The restored position is used by the
        // draw that follows the requested layout.
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.currentPosition = this.currentPosition;
        return savedState;
    }

    /**
     * Rebuilds every tab from the adapter in page order, and does nothing until setViewPager has
     * supplied a pager that has an adapter. Text tabs need a non-null page title for each page,
     * since toString is called on it.
     */
    public void populateTabs() {
        ViewPager viewPager = this.viewPager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            this.tabsContainer.removeAllViews();
            this.tabCount = this.viewPager.getAdapter().getCount();
            for (int i = 0; i < this.tabCount; i++) {
                if (this.viewPager.getAdapter() instanceof TabIconProvider) {
                    addImageTab(i, ((TabIconProvider) this.viewPager.getAdapter()).getPageIconResId(i));
                } else {
                    addTextTab(i, this.viewPager.getAdapter().getPageTitle(i).toString());
                }
            }
            updateTabStyles();
        }
    }

    /**
     * A smooth change is restyled by the scroll callbacks as the pages move. A direct jump
     * restyles the text tabs immediately below.
     */
    public void selectItem(int i, boolean smoothScroll) {
        ViewPager viewPager = this.viewPager;
        if (viewPager != null) {
            viewPager.setCurrentItem(i, smoothScroll);
        }
        if (!smoothScroll) {
            // Runs even when no pager is set, restyling against i alone.
            for (int i2 = 0; i2 < this.tabCount; i2++) {
                View tabView = this.tabsContainer.getChildAt(i2);
                if (!(tabView instanceof TextView)) {
                    continue;
                }
                TextView textView = (TextView) tabView;
                if (i2 == i) {
                    textView.setTextColor(computeTabTextColor(1.0f));
                    updateTabScale(1.0f, textView);
                } else {
                    textView.setTextColor(computeTabTextColor(0.0f));
                    updateTabScale(0.0f, textView);
                }
            }
        }
    }

    public void setCurrentItem(int i) {
        selectItem(i, true);
    }

    public void setIndicatorBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setIndicatorColor(int i) {
        this.indicatorColor = i;
        invalidate();
    }

    public void setIndicatorHeight(int i) {
        this.indicatorHeight = i;
        invalidate();
    }

    public void setIndicatorMarginBottom(int i) {
        this.indicatorMarginBottom = i;
        invalidate();
    }

    /**
     * Unlike the other indicator setters, this one doesn't invalidate, so the change appears at
     * the next draw.
     */
    public void setIndicatorPadding(int i) {
        this.indicatorPadding = i;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.listener = onPageChangeListener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener onTabReselectedListener) {
        this.tabReselectedListener = onTabReselectedListener;
    }

    /**
     * Reaches the tabs only at the next restyle, such as setTextSize, setTabPaddingLeftRight or
     * populateTabs.
     */
    public void setSelectedTextSize(int i) {
        this.selectedTextSize = i;
    }

    public void setTabLayoutParams(LinearLayout.LayoutParams layoutParams) {
        this.tabLayoutParams = layoutParams;
    }

    /**
     * Applies the new padding to every existing child, including image tabs, and then restyles the
     * text tabs.
     */
    public void setTabPaddingLeftRight(int i) {
        this.tabPaddingLeftRight = i;
        for (int i2 = 0; i2 < this.tabsContainer.getChildCount(); i2++) {
            this.tabsContainer.getChildAt(i2).setPadding(i, 0, i, 0);
        }
        updateTabStyles();
    }

    public void setTabTextColors(int tabTextColor, int selectedTabTextColor) {
        this.tabTextColor = tabTextColor;
        this.selectedTabTextColor = selectedTabTextColor;
        // Restyles only existing text tabs, and reads viewPager for the current item, so a pager
        // must be set once tabs exist.
        if (this.tabCount > 0) {
            for (int i = 0; i < this.tabCount; i++) {
                View tabView = this.tabsContainer.getChildAt(i);
                if (!(tabView instanceof TextView)) {
                    continue;
                }
                TextView textView = (TextView) tabView;
                if (i == this.viewPager.getCurrentItem()) {
                    textView.setTextColor(computeTabTextColor(1.0f));
                    updateTabScale(1.0f, textView);
                } else {
                    textView.setTextColor(computeTabTextColor(0.0f));
                    updateTabScale(0.0f, textView);
                }
            }
        }
        invalidate();
    }

    public void setTextSize(int i) {
        this.textSize = i;
        updateTabStyles();
    }

    /**
     * Throws IllegalStateException when the pager has no adapter. Registering pageListener
     * replaces any listener set directly with the pager's setOnPageChangeListener, so other code
     * should listen through this strip's setOnPageChangeListener. populateTabs must still be
     * called to create the tabs.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager.setOnPageChangeListener(this.pageListener);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Centered, single-line text tab, styled later by the style passes.
     */
    public final void addTextTab(int i, String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        addTab(i, (View) textView);
    }

    /**
     * The defaults are raw pixel values. The colors set to 0 here are replaced further down with
     * black for the indicator, white for normal text and black for selected text.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.pageListener = new PageChangeListener(null);
        this.currentPosition = 0;
        this.positionOffset = 0.0f;
        this.indicatorColor = 0;
        this.indicatorHeight = 5;
        this.indicatorMarginBottom = 0;
        this.tabPaddingLeftRight = 40;
        this.textSize = 50;
        this.selectedTextSize = 50;
        this.tabTextColor = 0;
        this.selectedTabTextColor = 0;
        this.lastScrollX = 0;
        this.indicatorPadding = 0;
        this.scrollOffset = 0;
        this.tabClicked = false;
        setFillViewport(true);
        setWillNotDraw(false);
        // Horizontal container filling the strip; setFillViewport lets it stretch to the strip's
        // width when the tabs are narrower. By default each tab wraps its content's width and
        // fills the full height.
        this.tabsContainer = new LinearLayout(context);
        this.tabsContainer.setOrientation(0);
        this.tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        addView(this.tabsContainer);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.indicatorColor = getResources().getColor(android.R.color.black);
        this.tabTextColor = getResources().getColor(android.R.color.white);
        this.selectedTabTextColor = getResources().getColor(android.R.color.black);
        this.tabLayoutParams = new LinearLayout.LayoutParams(-2, -1);
    }
}
