/*
 * Sends one float to a named uniform of a ThirdShader.
 */
package app.shader;

public final class ThirdShaderFloatSetter {
    public static void apply(ThirdShader runtimeShader, String str, float f) {
        runtimeShader.setFloatUniform(str, f);
    }
}
