/*
 * Exposes a delegate GridContainer that GridContainerHelper forwards every call to.
 */
package responsive.grid;

public interface GridHost extends GridContainer {
    GridContainer getGridContainer();
}
