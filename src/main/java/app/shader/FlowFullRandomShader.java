/*
 * Drives one randomized wave through a runtime shader compiled from a raw shader resource, pushing
 * its parameters as float uniforms. The caller runs update once per frame with elapsed
 * milliseconds: update starts a wave through initWave when the pause has run out, and advance then
 * moves the wave position and uploads it with the amplitudes. When elapsed reaches duration,
 * advance turns the wave off, sets uActive to 0 and draws a new pause. The public range fields are
 * read when a wave starts or ends, so edits apply to the next wave.
 */
package app.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import resources.RawShaders;
import utils.RawResourceReader;

public class FlowFullRandomShader extends RuntimeShader {
    /**
     * Ranges for randomBetween; wave 2 reuses the wave-0 wavelength and amplitude ranges,
     * minLength..maxLength scales the summed wavelengths into milliseconds, and
     * minDuration..maxDuration is the pause between waves.
     */
    public float minLength = 5000.0f;
    public float maxLength = 5000.0f;
    public float minWaveLength0 = 0.3f;
    public float maxWaveLength0 = 0.4f;
    public float minWaveLength1 = 0.3f;
    public float maxWaveLength1 = 0.4f;
    public float minAmplitude0 = 12.0f;
    public float maxAmplitude0 = 30.0f;
    public float minAmplitude1 = 12.0f;
    public float maxAmplitude1 = 30.0f;
    public float minDuration = 600.0f;
    public float maxDuration = 600.0f;
    public float startPos = 0.3f;
    public float endPos = 0.8f;
    /**
     * Remaining pause in milliseconds before the next wave; starting at 0 means the first update
     * starts a wave at once.
     */
    public float delay = 0.0f;

    public final WaveParams state = new WaveParams();
    /**
     * Any value other than 2 is sent to uClockWise as a float unchanged; 2 picks 0 or 1 at random
     * for each wave.
     */
    public int clockWiseMode = 1;

    public FlowFullRandomShader(Context context) {
        super(RawResourceReader.readString(context, RawShaders.flow_full_random));
    }

    /**
     * Uniform in [min, max) because Math.random is in [0, 1); equal bounds, as with the default
     * lengths, give exactly min.
     */
    public final float randomBetween(float min, float max) {
        return (float) (min + (max - min) * Math.random());
    }

    public final void initWave(WaveParams w) {
        w.active = true;
        w.elapsed = 0;

        w.waveLength0 = randomBetween(minWaveLength0, maxWaveLength0);
        w.waveLength1 = randomBetween(minWaveLength1, maxWaveLength1);
        w.waveLength2 = randomBetween(minWaveLength0, maxWaveLength0);

        // Duration grows with the summed wavelengths, e.g. 5000 × (0.3 + 0.35 + 0.4) = 5250 ms.
        w.duration = randomBetween(minLength, maxLength) *
                (w.waveLength0 + w.waveLength1 + w.waveLength2);

        w.amplitude0 = randomBetween(minAmplitude0, maxAmplitude0);
        w.amplitude1 = randomBetween(minAmplitude1, maxAmplitude1);
        w.amplitude2 = randomBetween(minAmplitude0, maxAmplitude0);

        setStartPos(startPos);
        setEndPos(endPos);

        setActive(1f);
        // Mode 2 picks the direction at random for each wave
        if (clockWiseMode == 2) {
            setClockWise(Math.random() > 0.5 ? 1f : 0f);
        } else {
            setClockWise(clockWiseMode);
        }
        setWaveLength(0,w.waveLength0);
        setWaveLength(1,w.waveLength1);
        setWaveLength(2,w.waveLength2);
    }

    public static class WaveParams {
        public boolean active;
        public float amplitude0;
        public float amplitude1;
        public float amplitude2;
        public float waveLength0;
        public float waveLength1;
        public float waveLength2;
        public float duration;
        public float elapsed;
        public float wavePosition;
    }

    public final void setActive(float active) {
        FlowFullRandomFloatSetter.apply(this, "uActive", active);
    }

    public final void setWaveLength(int index,float waveLength0) {
        FlowFullRandomFloatSetter.apply(this, "uWaveLength"+index, waveLength0);
    }

    public final void setWavePos(float wavePos) {
        FlowFullRandomFloatSetter.apply(this, "uWavePos", wavePos);
    }

    public final void setAmplitude(int index,float amplitude) {
        FlowFullRandomFloatSetter.apply(this, "uAmplitude"+index, amplitude);
    }

    public final void setStartPos(float startPos) {
        FlowFullRandomFloatSetter.apply(this, "uStartPos", startPos);
    }

    public final void setEndPos(float endPos) {
        FlowFullRandomFloatSetter.apply(this, "uEndPos", endPos);
    }

    public final void setClockWise(float clockWise) {
        FlowFullRandomFloatSetter.apply(this, "uClockWise", clockWise);
    }

    public final void advance(WaveParams wave, float deltaMs) {

        if (!wave.active) return;

        // Checked before adding deltaMs, so the frame that reaches duration still uploads p = 1
        // and the wave ends on the next call.
        if (wave.elapsed >= wave.duration) {
            wave.active = false;
            delay = randomBetween(minDuration, maxDuration);
            setActive(0);
            return;
        }

        wave.elapsed += deltaMs;

        float p = wave.elapsed / wave.duration;
        // The last step can push elapsed past duration; clamping stops the position from going
        // beyond its end value.
        p = Math.min(1f, p);

        // Travel runs past endPos by all three wavelengths: with default positions and wavelengths
        // summing to 1.05, travel is 0.8 + 1.05 − 0.3 = 1.55, so p = 0.5 gives position 1.075.
        float travel = endPos + wave.waveLength0 + wave.waveLength1 + wave.waveLength2 - startPos;

        wave.wavePosition = startPos + travel * p;

        setWavePos(wave.wavePosition);
        setAmplitude(0, wave.amplitude0);
        setAmplitude(1, wave.amplitude1);
        setAmplitude(2, wave.amplitude2);
    }

    public void update(float deltaMs) {
        // While inactive, delay counts down; once it is at or below zero a new wave starts and
        // advance runs in the same call.
        if (!state.active && delay <= 0) initWave(state);
        else if (!state.active) delay -= deltaMs;
        advance(state, deltaMs);
    }

    public void setDiffusionEnabled(float diffusionEnabled) {
        FlowFullRandomFloatSetter.apply(this, "uDiffusionEnable", diffusionEnabled);
    }
    public void setHighlightWaveAmplitude(float waveAmplitude) {
        FlowFullRandomFloatSetter.apply(this, "uHighlightWaveAmplitude", waveAmplitude);
    }

    public void setAlpha(float alpha) {
        FlowFullRandomFloatSetter.apply(this, "uAlpha", alpha);
    }

    public void setFlowWidth(float flowWidth) {
        FlowFullRandomFloatSetter.apply(this, "uFlowWidth", flowWidth);
    }

    public void setDiffusionHeight(float diffusionHeight) {
        FlowFullRandomFloatSetter.apply(this, "uDiffusionHeight", diffusionHeight);
    }

    /**
     * cp needs at least four values, read as two x,y pairs.
     */
    public void setHighlightControlPoints(float[] cp) {
        FlowFullRandomFloat2Setter.apply(this, "uHlCP1", cp[0], cp[1]);
        FlowFullRandomFloat2Setter.apply(this, "uHlCP2", cp[2], cp[3]);
    }
    public void setDiffusionControlPoints(float[] cp) {
        FlowFullRandomFloat2Setter.apply(this, "uDifCP1", cp[0], cp[1]);
        FlowFullRandomFloat2Setter.apply(this, "uDifCP2", cp[2], cp[3]);
    }
}
