/*
 * Sends four floats, such as an RGBA color, to a named uniform of a LoadingDiffusionBoard.
 */
package app.shader;

public final class LoadingDiffusionFloat4Setter {
    public static void apply(LoadingDiffusionBoard runtimeShader, String str, float f, float f2, float f3, float f4) {
        runtimeShader.setFloatUniform(str, f, f2, f3, f4);
    }
}
