/*
 * Sends a whole float array to the board under one uniform name.
 */
package app.shader;

public final class ArcTransFloatArraySetter {
    public static void apply(ArcTransBoard runtimeShader, String uniformName, float[] values) {
        runtimeShader.setFloatUniform(uniformName, values);
    }
}
