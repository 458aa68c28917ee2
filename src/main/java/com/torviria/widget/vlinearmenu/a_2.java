package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VResUtils;

/**
 * An entry of the linear menu (VTalraLinView): icon, title and position, its enabled, checked and
 * shown state, and the views it is bound to.
 */
public class a_2 {
    private Drawable icon;
    private int iconRes;
    private final String title;
    private int index;
    private int type;
    private int iconSize;
    private boolean enabled = true;
    private boolean checked;
    private boolean visible = true;
    private boolean tintFollowsMenu = true;
    private boolean titleShrunk;
    private View itemRoot, itemContainer, anchorView;
    private ImageView iconView;
    private TextView titleView;

    public a_2(Drawable icon, String title, int index) {
        this.icon = icon;
        this.title = title;
        this.index = index;
    }

    /** The entry's icon: its drawable, else its drawable resource. */
    public static Drawable k(a_2 item, Context context) {
        return item.c() != null ? item.c() : VResUtils.getDrawable(context, item.d());
    }

    public View a() { return anchorView; }
    public String b() { return title; }
    public Drawable c() { return icon; }
    public int d() { return iconRes; }
    public ImageView e() { return iconView; }
    public int f() { return iconSize; }
    /** Alpha of the entry's view: full when enabled, dimmed when not. */
    public float h() { return enabled ? 1.0f : 0.3f; }
    /** Applies the enabled and checked state to the bound views. */
    public void i() {
        if (itemContainer != null) {
            itemContainer.setEnabled(enabled);
            itemContainer.setAlpha(h());
        }
    }
    public int j() { return type; }
    public int l() { return index; }
    public String m() { return title; }
    public TextView n() { return titleView; }
    public void o(View itemRoot, View itemContainer, View anchorView, ImageView iconView, TextView titleView) {
        this.itemRoot = itemRoot;
        this.itemContainer = itemContainer;
        this.anchorView = anchorView;
        this.iconView = iconView;
        this.titleView = titleView;
    }
    public boolean q() { return titleShrunk; }
    public boolean r() { return enabled; }
    public boolean s() { return checked; }
    public boolean t() { return visible; }
    public boolean u() { return tintFollowsMenu; }
    public void v(boolean shrunk) { titleShrunk = shrunk; }
    public a_2 w(boolean enabled) {
        this.enabled = enabled;
        i();
        return this;
    }
    public void z(boolean checked) { this.checked = checked; }
    public void A(int type) { this.type = type; }
    public void C(int index) { this.index = index; }
    public void E(boolean selected) {
        if (itemRoot != null) itemRoot.setSelected(selected);
    }
}
