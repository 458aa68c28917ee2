/*
 * Sets one int uniform on the board through setIntUniform, by name.
 */
package app.shader;

public final class ArcTransIntSetter {
    public static void apply(ArcTransBoard runtimeShader, String uniformName, int value) {
        runtimeShader.setIntUniform(uniformName, value);
    }
}
