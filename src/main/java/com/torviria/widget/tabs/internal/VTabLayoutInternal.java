/*
 * Lays out tabs in a horizontal scroll view. Each r_2 owns one TabView, which sits in the strip at
 * the same index as the tab in the tabs list, and that index is the tab's position. addTab appends
 * a tab and selects the first one added. selectTab updates the selected state of every view,
 * notifies the listeners and scrolls the chosen view toward the centre. Tab mode and padding
 * settings apply both to tabs already added and to later ones, through tabLayoutParams and
 * applyTabPadding.
 */
package com.torviria.widget.tabs.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torviria.core.utils.VPixelUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Row of tabs (r_2), each shown by a TabView, with one selected tab. Listeners (p_2) hear w for the
 * newly selected tab, H for the tab that lost the selection (told after the selection moved) and o
 * when the selected tab is tapped again.
 */
public class VTabLayoutInternal extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0, MODE_FIXED = 1;

    /** Tab selection listener. */
    public interface p_2 {
        void w(r_2 tab);
        void H(r_2 tab);
        void o(r_2 tab);
    }

    /** One tab: its text or custom view, shown by TabView i in layout h. */
    public static class r_2 {
        public VTabLayoutInternal h;
        public TabView i;
        /**
         * Stays -1 until addTab gives the tab its list index; removeAllTabs sets it back to -1.
         */
        int position = -1;
        CharSequence text;
        View customView;

        /** Position in the layout, -1 when not added. */
        public int i() { return position; }
        public CharSequence k() { return text; }
        /**
         * Returns the tab for chaining, and rebuilds its TabView at once if one exists, so changes
         * made after addTab show without adding the tab again.
         */
        public r_2 v(CharSequence t) {
            text = t;
            if (i != null) i.update();
            return this;
        }
        public View g() { return customView; }
        public r_2 q(View view) {
            customView = view;
            if (i != null) i.update();
            return this;
        }
        /**
         * Hands the selection to the owning layout; a tab whose h is null does nothing.
         */
        public void select() { if (h != null) h.selectTab(this); }
        public boolean isSelected() { return h != null && h.getSelectedTabPosition() == position; }
    }

    /** The view of one tab: its custom view, else a text. */
    public static class TabView extends LinearLayout {
        final r_2 tab;
        private final TextView textView;

        /**
         * Pads 12dp on each side; applyTabPadding may later replace either side.
         */
        TabView(Context context, r_2 tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            int pad = VPixelUtils.dp2Px(12);
            setPadding(pad, 0, pad, 0);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            // The text is the theme main colour when selected and a fixed grey otherwise, so the
            // setSelected calls in selectTab are what switch the colours.
            textView.setTextColor(new android.content.res.ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{com.torviria.core.utils.VThemeIconUtils.getThemeMainColor(context), 0x99000000}));
            setClickable(true);
            update();
        }

        /** A click runs the tab view's own click listener, if any, then selects the tab. */
        @Override
        public boolean performClick() {
            // The super call runs any click listener and the click accessibility event; its result
            // is ignored, since selecting the tab always counts as handling the click.
            super.performClick();
            tab.select();
            return true;
        }

        public TextView getTextView() { return textView; }

        void update() {
            // Rebuilds the children from scratch each time; a custom view takes precedence over
            // the text.
            removeAllViews();
            if (tab.customView != null) {
                // A view can have only one parent, so the custom view is detached from its old one
                // first; otherwise addView would throw IllegalStateException.
                if (tab.customView.getParent() instanceof ViewGroup) ((ViewGroup) tab.customView.getParent()).removeView(tab.customView);
                addView(tab.customView);
            } else {
                textView.setText(tab.text);
                addView(textView);
            }
            // The content description always follows the text, even when a custom view is shown,
            // so set the text for talkback.
            setContentDescription(tab.text);
        }
    }

    /**
     * The scroll view's only child. Its width wraps the tabs so they can scroll, and it fills the
     * height.
     */
    protected final LinearLayout strip;
    private final List<r_2> tabs = new ArrayList<>();
    private final List<p_2> listeners = new ArrayList<>();
    private r_2 selected;
    /**
     * A padding of -1 means keep whatever padding the tab view already has.
     */
    private int tabMode = MODE_SCROLLABLE, tabGravity, tabPaddingStart = -1, tabPaddingEnd = -1;

    public VTabLayoutInternal(Context context) { this(context, null); }
    public VTabLayoutInternal(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setGravity(Gravity.CENTER_VERTICAL);
        // A HorizontalScrollView accepts one direct child, so all tab views go into strip.
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public r_2 newTab() {
        r_2 tab = new r_2();
        tab.h = this;
        tab.i = new TabView(getContext(), tab);
        applyTabPadding(tab.i);
        return tab;
    }

    public void addTab(r_2 tab) {
        tab.h = this;
        if (tab.i == null) tab.i = new TabView(getContext(), tab);
        // The size before the add becomes the position; for example, the third tab gets 2, its
        // index in strip.
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.i, tabLayoutParams());
        // The first tab added to an empty or cleared layout becomes selected and fires w to the
        // listeners.
        if (selected == null) selectTab(tab);
    }

    public void removeAllTabs() {
        for (r_2 t : tabs) t.position = -1;
        tabs.clear();
        strip.removeAllViews();
        selected = null;
    }

    public int getTabCount() { return tabs.size(); }
    /** The tab at index, or null. */
    public r_2 Q0(int index) { return index >= 0 && index < tabs.size() ? tabs.get(index) : null; }
    public int getSelectedTabPosition() { return selected == null ? -1 : selected.position; }

    public void selectTab(r_2 tab) {
        r_2 previous = selected;
        if (previous == tab) {
            // Tapping the selected tab again only fires o. Copying the list lets a listener add or
            // remove listeners during the callback.
            if (tab != null) for (p_2 l : new ArrayList<>(listeners)) l.o(tab);
            return;
        }
        selected = tab;
        // Every view is toggled, so only the chosen view keeps the selected state. Passing null
        // clears the selection and only fires H.
        for (r_2 t : tabs) t.i.setSelected(t == tab);
        invalidate();
        if (tab != null) {
            for (p_2 l : new ArrayList<>(listeners)) l.w(tab);
            // The scroll is posted so it uses laid-out positions. For example, a view at left 300
            // and 100 wide, in a 400-wide layout, scrolls to 300 - 150 = 150, which centres it;
            // results below 0 are clamped.
            tab.i.post(() -> smoothScrollTo(Math.max(0, tab.i.getLeft() - (getWidth() - tab.i.getWidth()) / 2), 0));
        }
        // H for the old tab comes after w for the new one.
        if (previous != null) for (p_2 l : new ArrayList<>(listeners)) l.H(previous);
    }

    /**
     * Null and duplicate listeners are ignored, so each listener hears each event once.
     */
    public void addOnTabSelectedListener(p_2 listener) { if (listener != null && !listeners.contains(listener)) listeners.add(listener); }
    public void removeOnTabSelectedListener(p_2 listener) { listeners.remove(listener); }
    public void clearOnTabSelectedListeners() { listeners.clear(); }

    /** MODE_FIXED spreads the tabs over the width; MODE_SCROLLABLE keeps their own widths. */
    public void setTabMode(int mode) {
        tabMode = mode;
        // Fill-viewport stretches the strip to the layout's width, and weight 1 with width 0 then
        // splits it evenly: three tabs across 360px get 120px each.
        setFillViewport(mode == MODE_FIXED);
        for (r_2 t : tabs) t.i.setLayoutParams(tabLayoutParams());
    }
    public int getTabMode() { return tabMode; }
    /** 1 centres the tabs, 0 fills. */
    public void setTabGravity(int gravity) {
        tabGravity = gravity;
        // Any value other than 1 starts the tabs at the start edge.
        strip.setGravity(gravity == 1 ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
    }
    public void setTabPaddingStart(int px) { tabPaddingStart = px; for (r_2 t : tabs) applyTabPadding(t.i); }
    public void setTabPaddingEnd(int px) { tabPaddingEnd = px; for (r_2 t : tabs) applyTabPadding(t.i); }

    private void applyTabPadding(TabView v) {
        // Only the sides that were set change; the top and bottom stay as they are.
        v.setPaddingRelative(tabPaddingStart >= 0 ? tabPaddingStart : v.getPaddingStart(), v.getPaddingTop(),
                tabPaddingEnd >= 0 ? tabPaddingEnd : v.getPaddingEnd(), v.getPaddingBottom());
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        return tabMode == MODE_FIXED ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }
}
