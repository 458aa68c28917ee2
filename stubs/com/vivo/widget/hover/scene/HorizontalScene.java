/*
 * Stand-in for the vendor hover library's HorizontalScene: a highlight that slides along a row.
 */
package com.vivo.widget.hover.scene;

import com.vivo.widget.hover.base.Scene;

public class HorizontalScene extends Scene {
}
