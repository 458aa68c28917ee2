/*
 * Copies view and tag ids from R.id into static fields, so code can reach them under this class's
 * names. Every field mirrors the R.id entry of the same name one for one.
 */
package commonlayout;

import com.vivo.minigamecenter.R;

/** View and tag ids of the kit's common layout (res/values/ids_corebase.xml). */
public final class CommonLayoutIds {
    /**
     * Because each field reads R.id directly, renaming or removing an id in the resources makes
     * this file fail to compile rather than some distant caller.
     */
    public static final int orginui_vcommonlayout_toptargetview = R.id.orginui_vcommonlayout_toptargetview;
    public static final int orginui_vcommonlayout_bottomtargetview_blur_byrecyclerview = R.id.orginui_vcommonlayout_bottomtargetview_blur_byrecyclerview;
    public static final int orginui_vcommonlayout_targetbottomview_materialgroupid = R.id.orginui_vcommonlayout_targetbottomview_materialgroupid;
    public static final int orginui_vcommonlayout_targetscrollview_vsamrtrefreshmultilistener = R.id.orginui_vcommonlayout_targetscrollview_vsamrtrefreshmultilistener;
    public static final int orginui_vcommonlayout_targettopview_materialgroupid = R.id.orginui_vcommonlayout_targettopview_materialgroupid;
    public static final int orginui_vcommonlayout_toptargetview_addmoreview_viewstub = R.id.orginui_vcommonlayout_toptargetview_addmoreview_viewstub;
    public static final int orginui_vcommonlayout_toptargetview_addmoreview_vtablayout = R.id.orginui_vcommonlayout_toptargetview_addmoreview_vtablayout;
    public static final int orginui_vcommonlayout_toptargetview_blur_byrecyclerview = R.id.orginui_vcommonlayout_toptargetview_blur_byrecyclerview;
    public static final int orginui_vcommonlayout_toptargetview_customvtoolbar_viewsub = R.id.orginui_vcommonlayout_toptargetview_customvtoolbar_viewsub;
    public static final int orginui_vcommonlayout_toptargetview_vtablayout_viewsub = R.id.orginui_vcommonlayout_toptargetview_vtablayout_viewsub;
    public static final int orginui_vcommonlayout_toptargetview_vtoobar_divider = R.id.orginui_vcommonlayout_toptargetview_vtoobar_divider;
    public static final int orginui_vcommonlayout_toptargetview_vtoobar_vsearchview_viewsub = R.id.orginui_vcommonlayout_toptargetview_vtoobar_vsearchview_viewsub;
    /**
     * A key for View.setTag(int, Object) must be an id defined in resources, which is why this tag
     * key is declared as an R.id.
     */
    public static final int tagkey_scrollview_calculator = R.id.tagkey_scrollview_calculator;
    public static final int torviria_vcommonlayout_topaddmoreview_container = R.id.torviria_vcommonlayout_topaddmoreview_container;
}
