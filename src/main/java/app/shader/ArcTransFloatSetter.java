/*
 * Sets one float uniform on the board by name, nothing more.
 */
package app.shader;

public final class ArcTransFloatSetter {
    public static void apply(ArcTransBoard runtimeShader, String uniformName, float value) {
        runtimeShader.setFloatUniform(uniformName, value);
    }
}
