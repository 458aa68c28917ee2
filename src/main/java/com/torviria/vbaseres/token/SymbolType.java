package com.torviria.vbaseres.token;

/** Kinds of symbol-font icons the kit draws, each with its font weight (the 'wght' axis). */
public enum SymbolType {
    VTOOLBAR_ICON(400),
    VTOOLBAR_ICON_SLIDE(400),
    VLISTITEM_ARROW(400),
    VLISTHEADING_ARROW(400),
    VLISTHEADING_ICON(400);

    private final int wght;

    SymbolType(int wght) { this.wght = wght; }

    public int getWght() { return wght; }
}
