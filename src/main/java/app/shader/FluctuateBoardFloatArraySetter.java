package app.shader;

/**
 * Forwards one float array uniform, by name, to a FluctuateBoard.
 */
public final class FluctuateBoardFloatArraySetter {
    public static void apply(FluctuateBoard runtimeShader, String uniformName, float[] values) {
        runtimeShader.setFloatUniform(uniformName, values);
    }
}
