// Stand-in for the platform's launch statistics reporter: the event ids and the place its reports go
// are not in the tree, so it sends nothing.
package lib.hybrid.runtime.remote.statistics;

import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

public final class LaunchStatistics {
    private LaunchStatistics() {
    }

    /** A game's launch result. */
    public static void report(String packageName, String rpkVersion, Source source, boolean success, int errorCode,
            long startTime, long duration) {
    }

    /** A game's exception on a page. */
    public static void report(String packageName, String currentPage, String rpkVersion) {
    }
}
