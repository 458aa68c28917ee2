package coreres;

import com.vivo.minigamecenter.R;

/** Tag keys of the kit's core views. */
public final class CoreViewIds {
    public static final int tag_child_view_clear_material = R.id.tag_child_view_clear_material;

    private CoreViewIds() {}
}
