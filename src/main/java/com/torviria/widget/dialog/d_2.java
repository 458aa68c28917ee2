package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;

/**
 * The kit's dialog: title, subtitle, message (scrolling), custom view, list, check box, tips and a
 * row of buttons, laid out in code from what its builder (a_2) collected. A button click tells its
 * listener and dismisses the dialog.
 */
public class d_2 extends Dialog {
    /**
     * Kept after construction because list clicks and the show hook read it later.
     */
    private final a_2<?> builder;
    private final LinearLayout root;
    private final TextView titleView, subtitleView, messageView, tipsView;
    private final VCustomScrollView scrollView;
    private final FrameLayout customPanel;
    private final LinearLayout buttonPanel;
    /**
     * The constructor creates the negative button first, so it sits left of the positive one, or
     * above it when stacked by q(2).
     */
    private final VButton positiveButton, negativeButton;
    /** Button layout mode set by q (1 = side by side, 2 = stacked). */
    private int buttonMode = 1;
    /** The show listener set last, by the builder or a caller; it runs after the builder's show hook. */
    private DialogInterface.OnShowListener showListener;

    public d_2(Context context, a_2<?> builder) {
        super(context);
        this.builder = builder;
        // The root gets 24 dp on the top and sides but 16 dp at the bottom; the button row adds 16
        // dp of top padding of its own.
        int pad = VPixelUtils.dp2Px(24);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, VPixelUtils.dp2Px(16));
        GradientDrawable bg = new GradientDrawable();
        // The colour is chosen once, from night mode at construction time; nothing here repaints
        // it after a later theme change.
        bg.setColor(VThemeIconUtils.isNightMode(context) ? 0xFF252525 : Color.WHITE);
        bg.setCornerRadius(VThemeIconUtils.getFilletByStyle(context, 102, true));
        root.setBackground(bg);

        titleView = text(context, builder.title, 18);
        VTextWeightUtils.setTextWeight75(titleView);
        titleView.setGravity(Gravity.CENTER);
        subtitleView = text(context, builder.subtitle, 14);
        subtitleView.setGravity(Gravity.CENTER);
        scrollView = new VCustomScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        messageView = text(context, builder.message, 15);
        // LinkMovementMethod makes links in a spanned message clickable; message can be any
        // CharSequence, not only a String.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        content.addView(messageView);
        scrollView.addView(content);
        customPanel = new FrameLayout(context);
        // Holds the builder's custom view if there is one; r() later replaces whatever this panel
        // holds.
        if (builder.f != null) customPanel.addView(builder.f);
        tipsView = text(context, builder.tips, 12);

        root.addView(titleView);
        root.addView(subtitleView);
        // When bit 8192 of the builder's b is set, a row with a spinner and loadingText is added,
        // and the last constructor line also turns off cancel on touch outside.
        if ((builder.b & 8192) != 0) {
            LinearLayout loading = new LinearLayout(context);
            loading.setGravity(Gravity.CENTER_VERTICAL);
            loading.addView(new ProgressBar(context));
            loading.addView(text(context, builder.loadingText, 15));
            root.addView(loading);
        }
        root.addView(scrollView);
        // A list is added only when items is non-null; list() picks single or multiple choice.
        if (builder.items != null) root.addView(list(context));
        root.addView(customPanel);
        // Added only if the value really is a CheckBox; any other value, including null, is
        // skipped and checkText goes unused.
        if (builder.checkBox instanceof CheckBox) {
            ((CheckBox) builder.checkBox).setText(builder.checkText);
            root.addView(builder.checkBox);
        }
        root.addView(tipsView);

        buttonPanel = new LinearLayout(context);
        buttonPanel.setPadding(0, VPixelUtils.dp2Px(16), 0, 0);
        // button() adds each button to buttonPanel as it is made; a button whose text is empty is
        // hidden.
        negativeButton = button(context, builder.negativeText, builder.negativeListener, DialogInterface.BUTTON_NEGATIVE);
        positiveButton = button(context, builder.positiveText, builder.positiveListener, DialogInterface.BUTTON_POSITIVE);
        root.addView(buttonPanel);
        // Dialogs with bit 8192 set stay open when the user touches outside them; all others
        // cancel.
        setCanceledOnTouchOutside((builder.b & 8192) == 0);
    }

    /**
     * Any view built here is GONE when its text is null or empty, so builder texts that were never
     * set take no space; setTitle keeps the same rule.
     */
    private static TextView text(Context context, CharSequence text, float sp) {
        TextView v = new TextView(context);
        v.setTextSize(sp);
        v.setText(text);
        v.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return v;
    }

    private ListView list(Context context) {
        ListView lv = new ListView(context);
        // Multiple choice when checkedItems is non-null, otherwise single choice with checkedItem
        // as the preselected index. For example, checkedItem 2 checks only the third row, and -1
        // checks none.
        boolean multi = builder.checkedItems != null;
        lv.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        lv.setAdapter(new ArrayAdapter<>(context, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, builder.items));
        // Copies the initial checked state into the ListView one row at a time, for all
        // items.length rows.
        for (int i = 0; i < builder.items.length; i++) lv.setItemChecked(i, multi ? builder.checkedItems[i] : i == builder.checkedItem);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            if (multi) {
                // ListView updates its checked state before calling this listener, so
                // isItemChecked already returns the toggled value, which is written back into the
                // builder's array.
                builder.checkedItems[position] = lv.isItemChecked(position);
                if (builder.multiChoiceListener != null) builder.multiChoiceListener.onClick(this, position, builder.checkedItems[position]);
            } else if (builder.itemListener != null) {
                // A single-choice click only reports the position; the dialog stays open.
                builder.itemListener.onClick(this, position);
            }
        });
        return lv;
    }

    private VButton button(Context context, CharSequence text, DialogInterface.OnClickListener l, int which) {
        VButton b = new VButton(context);
        b.setText(text);
        b.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // Only the positive button's colour depends on the builder's e: the values -3 and -6 give
        // it the colour 0xFFF25A5A.
        if (which == DialogInterface.BUTTON_POSITIVE && (builder.e == -3 || builder.e == -6)) b.setTextColor(0xFFF25A5A);
        b.setOnClickListener(v -> {
            // The listener runs while the dialog is still showing; dismiss() follows on every
            // click, even when there is no listener.
            if (l != null) l.onClick(this, which);
            dismiss();
        });
        // Width 0 with weight 1 splits the row evenly between the visible buttons, since a GONE
        // button takes no share. q() swaps these params when stacking.
        buttonPanel.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; the platform throws if content
        // was already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window w = getWindow();
        if (w != null) {
            // The transparent window background lets the root's rounded corners show. The dim is
            // 0.6 in night mode and 0.3 otherwise.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setDimAmount(VThemeIconUtils.isNightMode(getContext()) ? 0.6f : 0.3f);
        }
        // Registered on the superclass because this class overrides setOnShowListener so that it
        // only stores the listener. The wrapper reads showListener at show time, so a listener set
        // later still runs, after builder.I.
        super.setOnShowListener(d -> {
            builder.I(this);
            if (showListener != null) showListener.onShow(d);
        });
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        // Stores the listener instead of installing it, so the wrapper installed in onCreate is
        // never replaced.
        showListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /** The button for DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public VButton f(int which) { return which == DialogInterface.BUTTON_POSITIVE ? positiveButton : which == DialogInterface.BUTTON_NEGATIVE ? negativeButton : null; }
    /**
     * These getters return the live views, so a caller's changes apply to the dialog as shown.
     */
    public TextView h() { return titleView; }
    public TextView getMessageView() { return messageView; }
    public VCustomScrollView j() { return scrollView; }
    /** Replaces the custom content view. */
    public void r(View view) {
        // Clears the panel first, so it holds at most one custom view; passing null just empties
        // it.
        customPanel.removeAllViews();
        if (view != null) customPanel.addView(view);
    }
    /** Whether the message area scrolls. */
    public void p(boolean scrollable) { scrollView.setSupportScrollable(scrollable); }
    /** The custom view scrolls by itself: the message area doesn't. */
    public void o() { p(false); }
    /** Button layout: 2 stacks the buttons, others put them side by side. */
    public void q(int mode) {
        buttonMode = mode;
        // Any mode other than 2 gives a horizontal row; for example, q(3) lays out the buttons
        // just like q(1).
        buttonPanel.setOrientation(mode == 2 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // Both buttons were already added in the constructor, so this loop swaps the layout params
        // of each of them.
        for (int i = 0; i < buttonPanel.getChildCount(); i++) {
            buttonPanel.getChildAt(i).setLayoutParams(mode == 2
                    ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
