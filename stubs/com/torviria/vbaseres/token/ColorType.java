// Stand-in for the vendor symbol-font token library's ColorType (not served by any registry): the
// colour tokens that callers name.
package com.torviria.vbaseres.token;

public enum ColorType {
    ICON_G2,
    ICON_G5,
    ICON_G6
}
