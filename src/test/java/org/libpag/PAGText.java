package org.libpag;

/** Test stand-in for libpag's text data (see PAGImageView). */
public class PAGText {
    public String text;
    public String fontFamily;
    public String fontStyle;
}
