/*
 * Builds an explicit intent for RuntimeActivity that carries the package, the path and the source
 * as JSON text, adds any extra bundle, and starts that Activity in a new task.
 */
package base.hybrid.core.remote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.hybrid.game.runtime.hapjs.runtime.RuntimeActivity;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

/** Opens an installed game in the platform's game Activity. */
public final class AppLauncher {
    private AppLauncher() {
    }

    public static void launch(Context context, String pkg, String path, Source source, Bundle extra) {
        Intent intent = new Intent(context, RuntimeActivity.class);
        intent.putExtra(RuntimeActivity.EXTRA_APP, pkg);
        intent.putExtra(RuntimeActivity.EXTRA_PATH, path);
        intent.putExtra(RuntimeActivity.EXTRA_SOURCE, source.toJson().toString());
        // The extras go in last, so a key equal to one of the three set above replaces it.
        if (extra != null) {
            intent.putExtras(extra);
        }
        // NEW_TASK lets a context that is not an Activity start the Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
