/*
 * Pairs a color-plate shader, loaded from a raw resource, with a ColorPlate model that holds the
 * layer value, size, config and ball data. The constructor builds the plate and sets the starting
 * uniforms from the plate's config. Plate state reaches the shader only at two points: reseedBalls
 * sends the ball data, and updateConfig sends saturation and brightness. setPlateLevel and
 * updateSize change only the plate and write no uniform.
 */
package app.shader;

import android.content.Context;

import com.vivo.systemlighteffect.basecolorplate.BallColorShaderManager;
import com.vivo.systemlighteffect.basecolorplate.ColorPlate;

import resources.RawShaders;
import shaderbase.RawResourceShader;

public class BaseColorPlateBoard extends RawResourceShader {
    /**
     * The plate is created once in the constructor and owned by this board; other methods read it
     * or change it but never replace it.
     */
    public final ColorPlate plate;

    public BaseColorPlateBoard(Context context, int ballNum, float layerValue) {
        super(context, RawShaders.base_color_plate_effect);
        plate = new ColorPlate(
                context,ballNum,layerValue
        );
        // The ball-count uniform starts at 8 whatever ballNum is passed; reseedBalls later
        // overwrites it with plate.getBallCount().
        setBallNum(8);
        BallColorShaderManager.Config
                configParams = plate.getConfig();
        setSaturation(configParams.saturation);
        setBrightness(configParams.brightness);
        setSelfHardLight(false);
    }

    public float getPlateValue() {
        return plate.getLayerValue();
    }

    /**
     * Only the plate receives the size; the uViewSize and uGlobalPos uniforms are set separately
     * through their own setters.
     */
    public void updateSize(int width, int height) {
        plate.setSize(width,height);
    }

    public final void setBallNum(int ballNum) {
        BaseColorPlateIntSetter.apply(this, "uActualBallNum", ballNum);
    }

    public final void setBackColor(float[] backColor) {
        BaseColorPlateFloatArraySetter.apply(this, "uBackColor", backColor);
    }

    public final void setBallColor(float[] ballColor) {
        BaseColorPlateFloatArraySetter.apply(this, "uBallColor", ballColor);
    }

    public final void setBallPosAndRadius(float[] data) {
        BaseColorPlateFloatArraySetter.apply(this, "uBallPosAndR", data);
    }

    public void setBrightness(float brightness) {
        BaseColorPlateFloatSetter.apply(this, "uBrightness", brightness);
    }

    public void setPlateLevel(float layerValue) {
        plate.setLayerValue(layerValue);
    }

    public void updateConfig(boolean layerLow, boolean layerHigh, int layerMode) {
        if (plate != null) {
            // The config is read back after the update, so the saturation and brightness uniforms
            // follow the new layer flags and mode.
            plate.updateConfig(layerLow, layerHigh, layerMode);
            BallColorShaderManager.Config config = plate.getConfig();
            setSaturation(config.saturation);
            setBrightness(config.brightness);
        }
    }

    public void setSelfHardLight(boolean enableSelfHardLight) {
        BaseColorPlateIntSetter.apply(this, "uEnableSelfHardLight", enableSelfHardLight ? 1 : 0);
    }

    public void setGlobalPos(float width, float height) {
        BaseColorPlateFloat2Setter.apply(this, "uGlobalPos", width, height);
    }

    public void setSaturation(float saturation) {
        BaseColorPlateFloatSetter.apply(this, "uSaturation", saturation);
    }

    public void setViewSize(float width, float height) {
        BaseColorPlateFloat2Setter.apply(this, "uViewSize", width, height);
    }

    public void reseedBalls() {
        // A seed is taken from the shared manager instance and the plate's balls are rebuilt from
        // it before anything is sent.
        int seed = BallColorShaderManager.getInstance().nextRandomInt(200000);
        plate.reseed(seed);
        // All four ball uniforms are sent again after a reseed, so position, color, background and
        // count describe the same set of balls.
        setBallPosAndRadius(plate.getBallPosAndRadius());
        setBallColor(plate.getBallColors());
        setBackColor(plate.getBackColor());
        setBallNum(plate.getBallCount());
    }
}
