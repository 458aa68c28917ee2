/*
 * Sends four floats as one named uniform to the loading diffusion board, in argument order.
 */
package app.shader;

public final class LoadingDiffusionFloat4Setter {
    public static void apply(LoadingDiffusionBoard runtimeShader, String uniformName, float value1, float value2, float value3, float value4) {
        runtimeShader.setFloatUniform(uniformName, value1, value2, value3, value4);
    }
}
