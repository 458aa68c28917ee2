/*
 * Opens a fixed deep link to the recommended-game sub-tab of the top tab, routed only to this
 * app's own package.
 */
package app.launch

import android.content.Context
import android.content.Intent
import android.net.Uri

object GameCenterLauncher {
    fun openGameCenter(context: Context?) {
        if (context == null) {
            return
        }
        val intent = Intent("android.intent.action.VIEW")
        intent.data =
            Uri.parse("vmini://minigame.example/main?sourcePkg=com.demo.test&sourceType=1&selectTab=top&selectSubTabName=recommendGame")
        intent.setPackage(context.packageName)
        // NEW_TASK lets a context that is not an Activity, such as the application context, start
        // the activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
