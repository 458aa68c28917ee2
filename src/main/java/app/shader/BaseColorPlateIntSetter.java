/*
 * Sets a single named int uniform on the base color plate board.
 */
package app.shader;

public final class BaseColorPlateIntSetter {
    public static void apply(BaseColorPlateBoard runtimeShader, String uniformName, int value) {
        runtimeShader.setIntUniform(uniformName, value);
    }
}
