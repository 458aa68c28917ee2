// Stand-in for the system ROM's search animation controller (a framework class that no registry serves); the kit only names its listener type.
package com.vivo.common.animation;

public class SearchControl {

    public interface AnimationListener {
    }
}
