/*
 * Stand-in for the vendor hover library's HoverFragmentActivity (not served by any registry): a
 * FragmentActivity without a pointer-hover effect, so getHoverEffect() gives null.
 */
package com.vivo.widget.hover.app;

import androidx.fragment.app.FragmentActivity;

import com.vivo.widget.hover.HoverEffect;

public class HoverFragmentActivity extends FragmentActivity {
    public HoverEffect getHoverEffect() {
        return null;
    }
}
