package commonlayout;

import com.vivo.minigamecenter.R;

/** Default layouts that the common layout puts into its top bar's stubs. */
public final class LayoutIds {
    public static final int child_top_viewstub_inflateview_vtoolbar = R.layout.child_top_viewstub_inflateview_vtoolbar;
    public static final int child_top_viewstub_inflateview_vtablyout = R.layout.child_top_viewstub_inflateview_vtablyout;
    public static final int child_top_viewstub_inflateview_vtablyout_icon = R.layout.child_top_viewstub_inflateview_vtablyout_icon;
}
