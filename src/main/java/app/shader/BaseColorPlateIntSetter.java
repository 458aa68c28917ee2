package app.shader;

/**
 * Forwards one int uniform, by name, to a BaseColorPlateBoard.
 */
public final class BaseColorPlateIntSetter {
    public static void apply(BaseColorPlateBoard runtimeShader, String str, int i) {
        runtimeShader.setIntUniform(str, i);
    }
}
