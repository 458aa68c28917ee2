package tags;

import com.vivo.minigamecenter.R;

/** Tag keys that the common layout sets on its views. */
public final class BlurViewTags {
    public static final int torviria_vcoordinatorlayout_blurtop_rom14_0 = R.id.torviria_vcoordinatorlayout_blurtop_rom14_0;
    public static final int torviria_vcoordinatorlayout_blurbottom_rom14_0 = R.id.torviria_vcoordinatorlayout_blurbottom_rom14_0;
    public static final int torviria_vcoordinatorlayout_vsearchview_active_rom14_0 = R.id.torviria_vcoordinatorlayout_vsearchview_active_rom14_0;
}
