/*
 * Sends two floats as one named uniform to the base color plate board.
 */
package app.shader;

public final class BaseColorPlateFloat2Setter {
    public static void apply(BaseColorPlateBoard runtimeShader, String uniformName, float value1, float value2) {
        runtimeShader.setFloatUniform(uniformName, value1, value2);
    }
}
