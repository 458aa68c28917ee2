package presenter

import android.app.Activity
import androidx.core.view.WindowCompat

/**
 * Window setup that the splash runs before super.onCreate. The splash pads its root by the
 * navigation bar height itself, so its window is laid out behind the system bars.
 */
object SplashSetup {
    fun beforeCreate(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}
