// Stand-in for the platform's game-package load report: the destination of its report is not in
// the tree, so running it sends nothing.
package base.hybrid.core.remote.statistics;

import android.content.Context;

import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

public class RpkLoadTask implements Runnable {
    public RpkLoadTask(Context context, String packageName, String rpkVersion, Source source, Object extra, int type) {
    }

    @Override
    public void run() {
    }
}
