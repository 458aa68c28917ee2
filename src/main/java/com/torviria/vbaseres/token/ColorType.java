package com.torviria.vbaseres.token;

/** Colour tokens of the kit's symbol icons. */
public enum ColorType {
    ICON_G2,
    ICON_G5,
    ICON_G6
}
