/*
 * Exposes the generated R ids of the linear menu's views under identical names, so that view
 * lookups by id can go through this class.
 */
package app.talralin;

import com.vivo.minigamecenter.R;

/** View ids of the linear menu and its item layouts. */
public final class ViewIds {
    private ViewIds() {}

    /**
     * The names icon, title, item_root and item_anchorview are generic. R gives one id per name,
     * shared by every layout that declares it.
     */
    public static final int icon = R.id.icon;
    public static final int item_anchorview = R.id.item_anchorview;
    public static final int item_root = R.id.item_root;
    public static final int title = R.id.title;
    public static final int vlinearmenuview_dim_layer = R.id.vlinearmenuview_dim_layer;
    public static final int vlinearmenuview_dim_layer_left = R.id.vlinearmenuview_dim_layer_left;
    public static final int vlinearmenuview_nested_scroll_layout = R.id.vlinearmenuview_nested_scroll_layout;
    public static final int vlinearmenuview_recyclerview = R.id.vlinearmenuview_recyclerview;
    public static final int vlinearmenuview_recyclerview_container = R.id.vlinearmenuview_recyclerview_container;
}
