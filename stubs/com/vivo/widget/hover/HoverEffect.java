/*
 * Stand-in for the vendor hover library's HoverEffect: pointer-hover highlights of views on
 * tablets; this stand-in registers no target and draws nothing.
 */
package com.vivo.widget.hover;

import android.view.View;

import com.vivo.widget.hover.base.Scene;

import java.util.List;

public class HoverEffect {
    public void addHoverTargets(List<View> targets, View parent, Scene scene, int width, int height, int radius) {
    }

    public void addHoverTarget(View target, Scene scene, int width, int height, int radius) {
    }

    public void clearTargetsByParent(View parent) {
    }

    public void updateTargetsPosition(View parent) {
    }
}
