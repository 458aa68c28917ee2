/*
 * Sets a single named float uniform on the base color plate board.
 */
package app.shader;

public final class BaseColorPlateFloatSetter {
    public static void apply(BaseColorPlateBoard runtimeShader, String uniformName, float value) {
        runtimeShader.setFloatUniform(uniformName, value);
    }
}
