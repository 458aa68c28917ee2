package org.libpag;

/** Test stand-in for libpag's font (see PAGImageView): registers nothing. */
public class PAGFont {
    public String fontFamily = "";
    public String fontStyle = "";

    public static PAGFont RegisterFont(String path) {
        return new PAGFont();
    }
}
