// Stand-in for the platform's page helper: it opens the old game center's "my games" page
// (ManageGameActivity, the LAUNCH_CLASS of LaunchGameManagerPageResponse) in a task of its own.
package lib.hybrid.runtime.common.utils;

import android.content.Context;
import android.content.Intent;

public final class PageUtils {
    private PageUtils() {
    }

    public static void launchManage(Context context) {
        Intent intent = new Intent().setClassName(context, "com.vivo.hybrid.game.main.mygame.ManageGameActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
