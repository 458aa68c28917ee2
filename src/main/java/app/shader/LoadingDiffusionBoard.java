/*
 * Wraps the loading diffusion raw shader resource and sets alpha, color and diffusion progress as
 * uniforms.
 */
package app.shader;

import android.content.Context;

import resources.RawShaders;
import shaderbase.RawResourceShader;

public class LoadingDiffusionBoard extends RawResourceShader {
    public LoadingDiffusionBoard(Context context) {
        super(context, RawShaders.loading_diffusion_shader);
    }

    public void setAlpha(float alpha) {
        LoadingDiffusionFloatSetter.apply(this, "uAlpha", alpha);
    }

    /**
     * Unpacks a packed ARGB int, with alpha in the top byte. Each channel is masked to 0–255,
     * divided by 255 and sent in RGBA order; for example, 0xFF00FF00 gives 0, 1, 0, 1.
     */
    public void setColor(int color) {
        LoadingDiffusionFloat4Setter.apply(this, "uColor", ((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f, ((color >> 24) & 0xFF) / 255f);
    }

    public void setDiffusionProgress(float diffusionProgress) {
        LoadingDiffusionFloatSetter.apply(this, "uDiffusionProgress", diffusionProgress);
    }
}
