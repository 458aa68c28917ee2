// Stand-in for the system ROM's search control view (a framework class that no registry serves); the kit only names its listener types.
package com.vivo.common.animation;

public class SearchView {

    public interface SearchLinstener {
    }

    public interface IScrollLock {
    }
}
