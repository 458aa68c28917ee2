package com.torviria.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import java.util.ArrayList;
import java.util.List;

/**
 * The kit's list popup: a modal ListPopupWindow over a list of items (shown by their toString),
 * placed at a touch point of its anchor, that tells show listeners (o_2) each time it shows.
 */
public class VListPopupWindow extends ListPopupWindow {
    /** Told when the popup is about to show (onShowing) and when it has shown (onShown). */
    public interface o_2 {
        default void onShowing(VListPopupWindow window) {}
        void onShown(VListPopupWindow window);
    }

    private final Context context;
    private final List<Object> items = new ArrayList<>();
    private final List<o_2> showListeners = new ArrayList<>();
    private int itemStyle;
    private boolean dividerShown = true, wrapContent;
    private int maxWidth, minWidth, iconSize, choiceMode;

    public VListPopupWindow(Context context) {
        super(context);
        this.context = context;
        setModal(true);
    }

    /** Sets the items. */
    public void setItems(List<?> list) {
        items.clear();
        if (list != null) items.addAll(list);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
    }
    /** The buttons shown: each item's text and its position. */
    public List<app.popup.PopupButton> getPopupButtons() {
        List<app.popup.PopupButton> buttons = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) buttons.add(items.get(i) instanceof app.popup.PopupButton ? (app.popup.PopupButton) items.get(i) : new app.popup.PopupButton(String.valueOf(items.get(i)), i));
        return buttons;
    }

    /** Places the popup at the raw screen point (x, y), relative to the anchor. */
    public void setTouchPoint(int x, int y) {
        View anchor = getAnchorView();
        if (anchor == null) return;
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        setHorizontalOffset(x - loc[0]);
        setVerticalOffset(y - loc[1] - anchor.getHeight());
    }
    /** Dismisses the popup. */
    public void dismissPopup() { dismiss(); }
    /** Item style of the list (0 = plain text items). */
    public void setItemStyle(int style) { itemStyle = style; }
    /** Sizes the popup to its widest item. */
    public void wrapContentWidth() { wrapContent = true; }
    /** Whether dividers are drawn between the items. */
    public void setDividerShown(boolean shown) { dividerShown = shown; }

    private int widestItem() {
        ArrayAdapter<Object> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
        int widest = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, new android.widget.FrameLayout(context));
            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            widest = Math.max(widest, v.getMeasuredWidth());
        }
        return widest;
    }

    /** Widest and narrowest the popup may be (0: no bound). */
    public void setMaxWidth(int width) { maxWidth = width; }
    public void setMinWidth(int width) { minWidth = width; }
    /** Size of the items' icons. */
    public void setIconSize(int size) { iconSize = size; }
    /** Choice mode of the list: 0 none, 1 single, 2 multiple. */
    public void setChoiceMode(int mode) { choiceMode = mode; applyChoiceMode(); }
    /** Marks the item at position checked or not. */
    public void setItemChecked(int position, boolean checked) { if (getListView() != null) getListView().setItemChecked(position, checked); }
    /** Marks the item view at position selected or not. */
    public void setItemSelected(int position, boolean selected) {
        View v = getListView() == null ? null : getListView().getChildAt(position - getListView().getFirstVisiblePosition());
        if (v != null) v.setSelected(selected);
    }
    private void applyChoiceMode() {
        if (getListView() != null) getListView().setChoiceMode(choiceMode == 1 ? android.widget.AbsListView.CHOICE_MODE_SINGLE
                : choiceMode == 2 ? android.widget.AbsListView.CHOICE_MODE_MULTIPLE : android.widget.AbsListView.CHOICE_MODE_NONE);
    }

    public void addOnShowlistener(o_2 l) { if (l != null && !showListeners.contains(l)) showListeners.add(l); }
    public void removeOnShowlistener(o_2 l) { showListeners.remove(l); }

    @Override
    public void show() {
        if (wrapContent && getAnchorView() != null) setContentWidth(widestItem());
        if (maxWidth > 0 && getWidth() > maxWidth) setContentWidth(maxWidth);
        if (minWidth > 0 && getWidth() >= 0 && getWidth() < minWidth) setContentWidth(minWidth);
        for (o_2 l : new ArrayList<>(showListeners)) l.onShowing(this);
        super.show();
        applyChoiceMode();
        if (getListView() != null && !dividerShown) getListView().setDivider(null);
        for (o_2 l : new ArrayList<>(showListeners)) l.onShown(this);
    }
}
