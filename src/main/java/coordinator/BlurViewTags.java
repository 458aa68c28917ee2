package coordinator;

import com.vivo.minigamecenter.R;

/** View ids and tag keys of the collapsing layout. */
public final class BlurViewTags {
    public static final int torviria_vcoordinatorlayout_dummyview_rom14_0 = R.id.torviria_vcoordinatorlayout_dummyview_rom14_0;
    public static final int torviria_vcoordinatorlayout_translate_height_compat_id = R.id.torviria_vcoordinatorlayout_translate_height_compat_id;

    private BlurViewTags() {}
}
