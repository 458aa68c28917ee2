package res;

import com.vivo.minigamecenter.R;

/** Tag keys of the kit's core views. */
public final class TagResIds {
    public static final int torviria_vcore_isblankview_rom16_0 = R.id.torviria_vcore_isblankview_rom16_0;
}
