/*
 * Stand-in for the vendor hover library's Scene: how a hover highlight moves between targets.
 */
package com.vivo.widget.hover.base;

public abstract class Scene {
}
