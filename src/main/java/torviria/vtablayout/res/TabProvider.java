/*
 * Declares a provider type whose only member is an empty Callback interface.
 */
package torviria.vtablayout.res;

public interface TabProvider {
    interface Callback {

    }
}
