package app.shader;

/**
 * Forwards one float uniform, by name, to a FluctuateBoard.
 */
public final class FluctuateBoardFloatSetter {
    public static void apply(FluctuateBoard runtimeShader, String uniformName, float value) {
        runtimeShader.setFloatUniform(uniformName, value);
    }
}
