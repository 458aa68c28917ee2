/*
 * getTabState returns 0 for any provider; applyTabCallback does nothing.
 */
package torviria.vtablayout.res;

public final class TabStateHelper {
    public static int getTabState(TabProvider provider) {
        return 0;
    }

    public static void applyTabCallback(TabProvider provider, TabProvider.Callback callback) {

    }

}
