/*
 * Static holder of the R.raw ids of the shader source files behind the kit's light, flow,
 * gradient, bubble and loading effects; each field is the raw resource id of the same name.
 */
package resources;

import com.vivo.minigamecenter.R;

/** Raw resource ids of the kit's shader sources. */
public final class RawShaders {
    /**
     * Private so the class only carries constants and is never created.
     */
    private RawShaders() {}
    /**
     * A raw id names a file, so the shader text itself must be read from resources through this
     * id.
     */
    public static final int arc_trans_board_light = R.raw.arc_trans_board_light;
    public static final int base_color_plate_effect = R.raw.base_color_plate_effect;
    public static final int bubble_ambient_light = R.raw.bubble_ambient_light;
    public static final int bubble_gradient_light = R.raw.bubble_gradient_light;
    public static final int circle_gradient = R.raw.circle_gradient;
    public static final int flow_full = R.raw.flow_full;
    public static final int flow_full_random = R.raw.flow_full_random;
    public static final int flow_full_random_shadow = R.raw.flow_full_random_shadow;
    public static final int flow_trial2 = R.raw.flow_trial2;
    public static final int flow_trial_color = R.raw.flow_trial_color;
    public static final int fluctuate_board_light = R.raw.fluctuate_board_light;
    public static final int gradient_board_mask_light = R.raw.gradient_board_mask_light;
    public static final int loading_diffusion_shader = R.raw.loading_diffusion_shader;
    public static final int waves_scan_light_effect = R.raw.waves_scan_light_effect;
}
