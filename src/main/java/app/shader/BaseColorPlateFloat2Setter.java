package app.shader;

/**
 * Forwards a two-float uniform, by name, to a BaseColorPlateBoard.
 */
public final class BaseColorPlateFloat2Setter {
    public static void apply(BaseColorPlateBoard runtimeShader, String str, float f, float f2) {
        runtimeShader.setFloatUniform(str, f, f2);
    }
}
