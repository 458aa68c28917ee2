package app.shader;

/**
 * Forwards one int uniform, by name, to a FluctuateBoard.
 */
public final class FluctuateBoardIntSetter {
    public static void apply(FluctuateBoard runtimeShader, String uniformName, int value) {
        runtimeShader.setIntUniform(uniformName, value);
    }
}
