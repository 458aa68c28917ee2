/*
 * Stand-in for the vendor hover library's SingleScene: a highlight on one target.
 */
package com.vivo.widget.hover.scene;

import com.vivo.widget.hover.base.Scene;

public class SingleScene extends Scene {
}
