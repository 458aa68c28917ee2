/*
 * Style resource id for the VTalraLin widget's default style.
 */
package app.talralin;

/**
 * menu样式
 */
public final class StyleResources {

    public static final int VTalraLin_Widget = 0x7f0f02b3;
}
