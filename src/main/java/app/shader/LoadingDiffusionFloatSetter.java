/*
 * Sets a single named float uniform on the loading diffusion board.
 */
package app.shader;

public final class LoadingDiffusionFloatSetter {
    public static void apply(LoadingDiffusionBoard runtimeShader, String uniformName, float value) {
        runtimeShader.setFloatUniform(uniformName, value);
    }
}
