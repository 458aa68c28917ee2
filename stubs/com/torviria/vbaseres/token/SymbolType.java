// Stand-in for the vendor symbol-font token library's SymbolType (not served by any registry): the
// icon kinds that callers name, each with the font weight it draws at.
package com.torviria.vbaseres.token;

public enum SymbolType {
    VTOOLBAR_ICON, VTOOLBAR_ICON_SLIDE, VLISTITEM_ARROW, VLISTHEADING_ARROW;

    public int getWght() { return 400; }
}
